/*
 * Connects MyFenRunActivity's four annotated views to a given layout and routes taps on the
 * withdraw text to viewClick. The constructor looks up each id in source and stores the views in
 * the target's fields, and unbind clears those fields, removes the click listener and drops the
 * target.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.bradarel.ceolesson.R;

public class MyFenRunActivity_ViewBinding<T extends MyFenRunActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the withdraw view so that unbind can remove the listener set on it.
   */
  private View view2131297246;

  @UiThread
  public MyFenRunActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.shareTablayout = Utils.findRequiredViewAsType(source, R.id.share_tablayout, "field 'shareTablayout'", SlidingTabLayout.class);
    target.shareVp = Utils.findRequiredViewAsType(source, R.id.share_vp, "field 'shareVp'", ViewPager.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tixian_tv, "field 'tixianTv' and method 'viewClick'");
    target.tixianTv = Utils.castView(view, R.id.tixian_tv, "field 'tixianTv'", TextView.class);
    view2131297246 = view;
    // DebouncingOnClickListener forwards a tap to viewClick and drops further taps that arrive
    // before it resets.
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
    // target is set to null at the end of this method, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareTablayout = null;
    target.shareVp = null;
    target.moneyTv = null;
    target.tixianTv = null;

    view2131297246.setOnClickListener(null);
    view2131297246 = null;

    this.target = null;
  }
}
