/*
 * Connects ChargeActivity's annotated fields and click methods to the views under a given source
 * view. Each view is looked up by id, must exist and is cast to its field's type. Clicks on the
 * three payment rows and the pay button go to payClick, and clicks on the three radio buttons go
 * to viewClick. Every clickable view is also held here so that unbind can detach its listener and
 * clear all of the target's fields.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  /**
   * Cleared by unbind and used as its marker, so a second unbind throws instead of running again.
   */
  protected T target;

  /**
   * Each of the seven View fields holds one view that got a click listener, so unbind can remove
   * it.
   */
  private View view2131297033;

  private View view2131297083;

  private View view2131297049;

  private View view2131297404;

  private View view2131297394;

  private View view2131296373;

  private View view2131296937;

  @UiThread
  public ChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception raised when the id is not
    // found in source.
    view = Utils.findRequiredView(source, R.id.ri_zhifubao, "field 'ri_zhifubao' and method 'payClick'");
    target.ri_zhifubao = Utils.castView(view, R.id.ri_zhifubao, "field 'ri_zhifubao'", RelativeLayout.class);
    view2131297033 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // released, then forwards the view to payClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'payClick'");
    target.rl_weixin = Utils.castView(view, R.id.rl_weixin, "field 'rl_weixin'", RelativeLayout.class);
    view2131297083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bank, "field 'bankRl' and method 'payClick'");
    target.bankRl = Utils.castView(view, R.id.rl_bank, "field 'bankRl'", RelativeLayout.class);
    view2131297049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
    // These three views get no click handler, so they are only looked up and cast, and no View
    // field is kept for them.
    target.et_money = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'et_money'", EditText.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.charge_balance_tv, "field 'balanceTv'", TextView.class);
    target.disCountTv = Utils.findRequiredViewAsType(source, R.id.charge_discount_tv, "field 'disCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhifubao_rb, "field 'zhifubaoRb' and method 'viewClick'");
    target.zhifubaoRb = Utils.castView(view, R.id.zhifubao_rb, "field 'zhifubaoRb'", RadioButton.class);
    view2131297404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.pay_tv, "field 'payTv' and method 'payClick'");
    target.payTv = Utils.castView(view, R.id.pay_tv, "field 'payTv'", TextView.class);
    view2131296937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because the fields below are nulled and the listeners
    // detached on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ri_zhifubao = null;
    target.rl_weixin = null;
    target.bankRl = null;
    target.et_money = null;
    target.balanceTv = null;
    target.disCountTv = null;
    target.zhifubaoRb = null;
    target.wxRb = null;
    target.bankRb = null;
    target.payTv = null;

    // Detaching each listener stops it from keeping a reference to the activity after unbind.
    view2131297033.setOnClickListener(null);
    view2131297033 = null;
    view2131297083.setOnClickListener(null);
    view2131297083 = null;
    view2131297049.setOnClickListener(null);
    view2131297049 = null;
    view2131297404.setOnClickListener(null);
    view2131297404 = null;
    view2131297394.setOnClickListener(null);
    view2131297394 = null;
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296937.setOnClickListener(null);
    view2131296937 = null;

    // Nulled last, so the guard above fails on any later call.
    this.target = null;
  }
}
