/*
 * Binds a ConfirmPayActivity's views into its fields and sends their clicks to its handlers, and
 * unbind undoes both. The constructor looks up each view by id in source and stores it in the
 * target's field. It adds a debouncing listener that calls viewClick for the four radio buttons,
 * and payClick for the pay text and the three row layouts. Views with listeners are also kept in
 * this object's own fields, so unbind can detach their listeners after it has nulled the target's
 * fields. unbind may run only once after construction; a second call throws.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class ConfirmPayActivity_ViewBinding<T extends ConfirmPayActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind and serves as the already-cleared
   * marker.
   */
  protected T target;

  /**
   * Keeps the zhifubao_rb view so unbind can remove its listener; the other view fields below do
   * the same for their own ids.
   */
  private View view2131297404;

  private View view2131297394;

  private View view2131296373;

  private View view2131296363;

  private View view2131296937;

  private View view2131296940;

  private View view2131296939;

  private View view2131296930;

  @UiThread
  public ConfirmPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with a message built from the quoted description when the id is absent from source or
    // is not a TextView.
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.pay_total_tv, "field 'totalTv'", TextView.class);
    // A single lookup feeds both the field and the click binding, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.zhifubao_rb, "field 'zhifubaoRb' and method 'viewClick'");
    target.zhifubaoRb = Utils.castView(view, R.id.zhifubao_rb, "field 'zhifubaoRb'", RadioButton.class);
    view2131297404 = view;
    // Drops a second click that lands before the main thread has run again, so a double tap
    // reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so viewClick can tell the four radio buttons apart.
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_rb, "field 'wxRb' and method 'viewClick'");
    target.wxRb = Utils.castView(view, R.id.wx_rb, "field 'wxRb'", RadioButton.class);
    view2131297394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_rb, "field 'bankRb' and method 'viewClick'");
    target.bankRb = Utils.castView(view, R.id.bank_rb, "field 'bankRb'", RadioButton.class);
    view2131296373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_rb, "field 'balanceRb' and method 'viewClick'");
    target.balanceRb = Utils.castView(view, R.id.balance_rb, "field 'balanceRb'", RadioButton.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'payClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.pay_balance_tv2, "field 'balanceTv'", TextView.class);
    // The three row layouts only get click bindings here; the activity receives them as fields
    // through payRlList below.
    view = Utils.findRequiredView(source, R.id.pay_zfb_rl, "method 'payClick'");
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wx_rl, "method 'payClick'");
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_banlance_rl, "method 'payClick'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    // Looks up the three rows again to build payRlList in the order zfb, wx, banlance; these are
    // the same views that received payClick listeners above.
    target.payRlList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pay_zfb_rl, "field 'payRlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.pay_wx_rl, "field 'payRlList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.pay_banlance_rl, "field 'payRlList'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.totalTv = null;
    target.zhifubaoRb = null;
    target.wxRb = null;
    target.bankRb = null;
    target.balanceRb = null;
    target.payTv = null;
    target.balanceTv = null;
    target.payRlList = null;

    // Listeners are removed through the saved views, not through target, because target's fields
    // are already null and the rows never had fields.
    view2131297404.setOnClickListener(null);
    view2131297404 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;

    // Setting target to null arms the guard at the top for any later call.
    this.target = null;
  }
}
