/*
 * Connects AddBankCardActivity's annotated fields to views found under the source view and routes
 * clicks on complete_tv to viewClick. unbind clears every bound field and the click listener, and
 * may run only once: a second call throws IllegalStateException.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
  protected T target;

  /**
   * The complete_tv view is kept here so unbind can remove its click listener.
   */
  private View view2131296490;

  @UiThread
  public AddBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.personEt = Utils.findRequiredViewAsType(source, R.id.person_et, "field 'personEt'", EditText.class);
    target.cardTypeEt = Utils.findRequiredViewAsType(source, R.id.card_type_et, "field 'cardTypeEt'", EditText.class);
    target.cardEt = Utils.findRequiredViewAsType(source, R.id.card_et, "field 'cardEt'", EditText.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phoneNumEt'", EditText.class);
    // This view is looked up once and serves both the completeTv field and the click handler.
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'completeTv' and method 'viewClick'");
    target.completeTv = Utils.castView(view, R.id.complete_tv, "field 'completeTv'", TextView.class);
    view2131296490 = view;
    // The debouncing listener turns rapid repeat taps into a single viewClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.agreementCb = Utils.findRequiredViewAsType(source, R.id.agreement_cb, "field 'agreementCb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a null here means the bindings were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personEt = null;
    target.cardTypeEt = null;
    target.cardEt = null;
    target.phoneNumEt = null;
    target.completeTv = null;
    target.agreementCb = null;

    view2131296490.setOnClickListener(null);
    view2131296490 = null;

    this.target = null;
  }
}
