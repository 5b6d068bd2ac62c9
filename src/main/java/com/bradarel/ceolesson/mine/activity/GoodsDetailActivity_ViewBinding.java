/*
 * Wires GoodsDetailActivity's three bound views by id and routes taps on the pay row to viewClick.
 * unbind undoes this by nulling the fields and detaching the listener. A second unbind call is
 * rejected.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  protected T target;

  private View detailPayView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a renamed view
    // fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.detail_pay_ll, "field 'detailPayLl' and method 'viewClick'");
    target.detailPayLl = Utils.castView(view, R.id.detail_pay_ll, "field 'detailPayLl'", LinearLayout.class);
    // The view is kept so unbind can remove the click listener it installs below.
    detailPayView = view;
    // The debouncing listener ignores further taps until the current one has been dispatched,
    // which keeps a double tap from opening two confirm popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
    target.goodsWv = Utils.findRequiredViewAsType(source, R.id.goods_wv, "field 'goodsWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailPayLl = null;
    target.codeTv = null;
    target.goodsWv = null;

    // Clearing the listener drops the anonymous class's hold on target, so the activity is not
    // kept alive by its own view.
    detailPayView.setOnClickListener(null);
    detailPayView = null;

    this.target = null;
  }
}
