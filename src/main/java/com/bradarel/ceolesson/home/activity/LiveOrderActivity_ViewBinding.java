/*
 * Binds LiveOrderActivity's fields and its two click handlers to the order layout. The pay button
 * calls payClick. The coupon link and the agreement link both call viewClick with the clicked
 * view, and the activity switches on its id. The three views with listeners are kept so unbind can
 * detach them before clearing target.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class LiveOrderActivity_ViewBinding<T extends LiveOrderActivity> implements Unbinder {
  protected T target;

  private View payTvView;

  private View discountTvView;

  private View agreementTvView;

  @UiThread
  public LiveOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found once and then type-checked by castView, so the same object serves as payTv and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'payTv' and method 'payClick'");
    target.payTv = Utils.castView(view, R.id.tv_pay, "field 'payTv'", TextView.class);
    payTvView = view;
    // The debouncing listener suppresses rapid repeated taps, so a quick double tap is not handled
    // as two pay clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    // discountTv and agreementTv share viewClick, so the handler needs the view's id to choose
    // between the coupon screen and the agreement screen.
    view = Utils.findRequiredView(source, R.id.discount_tv, "field 'discountTv' and method 'viewClick'");
    target.discountTv = Utils.castView(view, R.id.discount_tv, "field 'discountTv'", TextView.class);
    discountTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.serialIv = Utils.findRequiredViewAsType(source, R.id.order_serial_iv, "field 'serialIv'", ImageView.class);
    target.discountRv = Utils.findRequiredViewAsType(source, R.id.discount_rv, "field 'discountRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'agreementTv' and method 'viewClick'");
    target.agreementTv = Utils.castView(view, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
    agreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.calcTv = Utils.findRequiredViewAsType(source, R.id.calc_tv, "field 'calcTv'", TextView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
    target.confirmCb = Utils.findRequiredViewAsType(source, R.id.confirm_cb, "field 'confirmCb'", CheckBox.class);
    // The list order (title, teacher, valid) must match indices 0, 1 and 2 as the activity reads
    // them in initViews.
    target.initList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.order_title_tv, "field 'initList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.order_teacher_tv, "field 'initList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.order_valid_tv, "field 'initList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payTv = null;
    target.discountTv = null;
    target.serialIv = null;
    target.discountRv = null;
    target.agreementTv = null;
    target.calcTv = null;
    target.resultTv = null;
    target.confirmCb = null;
    target.initList = null;

    // Each listener captures target, so it is removed to stop the views from holding the activity.
    payTvView.setOnClickListener(null);
    payTvView = null;
    discountTvView.setOnClickListener(null);
    discountTvView = null;
    agreementTvView.setOnClickListener(null);
    agreementTvView = null;

    this.target = null;
  }
}
