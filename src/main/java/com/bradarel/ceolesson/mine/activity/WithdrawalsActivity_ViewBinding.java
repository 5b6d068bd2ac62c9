/*
 * Binds the WithdrawalsActivity layout's amount, name, card and bank-number inputs, plus its
 * submit and rule text views, to the activity's fields, and sends clicks on those two text views
 * to its viewClick method. Lookups happen in the constructor against the source view. unbind nulls
 * the fields, detaches both listeners and clears the target, and any later unbind throws.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class WithdrawalsActivity_ViewBinding<T extends WithdrawalsActivity> implements Unbinder {
  protected T target;

  /**
   * Held apart from target.submitTv so the listener can still be removed after that field is
   * nulled.
   */
  private View submitTvView;

  private View ruleTvView;

  @UiThread
  public WithdrawalsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is absent or the view is not an
    // EditText.
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.cardEt = Utils.findRequiredViewAsType(source, R.id.card_et, "field 'cardEt'", EditText.class);
    target.bankNoEt = Utils.findRequiredViewAsType(source, R.id.bank_no_et, "field 'bankNoEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'viewClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Submit and rule clicks share one handler, which gets the clicked view so it can tell
        // them apart.
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_tv, "field 'ruleTv' and method 'viewClick'");
    target.ruleTv = Utils.castView(view, R.id.rule_tv, "field 'ruleTv'", TextView.class);
    ruleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyEt = null;
    target.nameEt = null;
    target.cardEt = null;
    target.bankNoEt = null;
    target.submitTv = null;
    target.ruleTv = null;

    submitTvView.setOnClickListener(null);
    submitTvView = null;
    ruleTvView.setOnClickListener(null);
    ruleTvView = null;

    this.target = null;
  }
}
