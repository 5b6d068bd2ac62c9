/*
 * Wires the views of a WithdrawalsActivity2 layout into the activity's fields and sends clicks on
 * four of them to the activity's viewClick method. The constructor looks up each view by id under
 * the given source view and assigns it to the target's field. For each clickable view it also
 * keeps its own reference and attaches a debouncing listener. unbind reverses this: it nulls the
 * target's fields, detaches the listeners and clears the target, so a second call fails.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class WithdrawalsActivity2_ViewBinding<T extends WithdrawalsActivity2> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * released.
   */
  protected T target;

  /**
   * Kept only so unbind can still detach the click listener from this view after the target's own
   * field has been nulled.
   */
  private View submitTvView;

  private View ruleTvView;

  private View chooseRlView;

  private View bankInfoRlView;

  @UiThread
  public WithdrawalsActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class, and the message names the field.
    target.moneyEt = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'moneyEt'", EditText.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    // Looked up as a plain View first because the same reference gets the listener below; the
    // message names both the field and the method for the error thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.submit_tv, "field 'submitTv' and method 'viewClick'");
    target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
    submitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Submit, rule, chooser and bank-info clicks all call the same viewClick, so the activity
        // must tell them apart by the view passed in.
        target.viewClick(p0);
      }
    });
    target.bankNameTv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bankNameTv'", TextView.class);
    target.bankCardTv = Utils.findRequiredViewAsType(source, R.id.bank_card_tv, "field 'bankCardTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule_tv, "field 'ruleTv' and method 'viewClick'");
    target.ruleTv = Utils.castView(view, R.id.rule_tv, "field 'ruleTv'", TextView.class);
    ruleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_rl, "field 'chooseRl' and method 'viewClick'");
    target.chooseRl = Utils.castView(view, R.id.choose_rl, "field 'chooseRl'", RelativeLayout.class);
    chooseRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_info_rl, "field 'bankInfoRl' and method 'viewClick'");
    target.bankInfoRl = Utils.castView(view, R.id.bank_info_rl, "field 'bankInfoRl'", RelativeLayout.class);
    bankInfoRlView = view;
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
    // Guards against a second unbind, since by then the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyEt = null;
    target.moneyTv = null;
    target.submitTv = null;
    target.bankNameTv = null;
    target.bankCardTv = null;
    target.ruleTv = null;
    target.chooseRl = null;
    target.bankInfoRl = null;

    // Removing the listeners drops the anonymous classes' hold on the target, which they captured
    // in the constructor.
    submitTvView.setOnClickListener(null);
    submitTvView = null;
    ruleTvView.setOnClickListener(null);
    ruleTvView = null;
    chooseRlView.setOnClickListener(null);
    chooseRlView = null;
    bankInfoRlView.setOnClickListener(null);
    bankInfoRlView = null;

    this.target = null;
  }
}
