/*
 * Attaches the balance screen's views to fields of the target activity and sends clicks on the
 * add-money and bank views to the target's viewClick, then detaches all of it in unbind. The
 * constructor looks up each view in the given source view, so that view must already hold the
 * layout. unbind nulls the fields, removes both click listeners and clears the target, so a second
 * unbind throws IllegalStateException.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class MyBalanceActivity_ViewBinding<T extends MyBalanceActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on the add-money view.
   */
  private View addMoneyView;

  private View bankView;

  @UiThread
  public MyBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent from source, and its message names the field and
    // method given here.
    view = Utils.findRequiredView(source, R.id.tv_add_money, "field 'tv_add_money' and method 'viewClick'");
    target.tv_add_money = Utils.castView(view, R.id.tv_add_money, "field 'tv_add_money'", TextView.class);
    addMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.lv_balance = Utils.findRequiredViewAsType(source, R.id.lv_balance , "field 'lv_balance'", ListView.class);

    view = Utils.findRequiredView(source, R.id.tv_bank , "field 'tvBank' and method 'viewClick'");
    target.tvBank = Utils.castView(view, R.id.tv_bank, "field 'tvBank'", TextView.class);
    bankView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_balance = null;
    target.tv_add_money = null;
    target.lv_balance = null;
    target.tvBank = null;

    addMoneyView.setOnClickListener(null);
    addMoneyView = null;
    bankView.setOnClickListener(null);
    bankView = null;

    this.target = null;
  }
}
