/*
 * Connects StudyOrderActivity's annotated fields to views found under the given root and sends
 * clicks on both clickable views to viewClick; unbind reverses this. Each lookup needs its view to
 * exist, so the layout must be set first. unbind works only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class StudyOrderActivity_ViewBinding<T extends StudyOrderActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View view2131297308;
  private View view2131297271;

  @UiThread
  public StudyOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.payMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'payMoneyTv'", TextView.class);
    // tv_pay is both a field and a click source, so it is looked up once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'payTv' and method 'viewClick'");
    target.payTv = Utils.castView(view, R.id.tv_pay, "field 'payTv'", TextView.class);
    view2131297308 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.confirmCb = Utils.findRequiredViewAsType(source, R.id.confirm_cb, "field 'confirmCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'agreementTv' and method 'viewClick'");
    target.agreementTv = Utils.castView(view, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
    view2131297271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.serialIv = Utils.findRequiredViewAsType(source, R.id.order_serial_iv, "field 'serialIv'", ImageView.class);
    // Order matters: index 0 is the title view and index 1 the teacher view, matching
    // initList.get(0) and get(1) in initViews.
    target.initList = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.order_title_tv, "field 'initList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.order_teacher_tv, "field 'initList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payMoneyTv = null;
    target.payTv = null;
    target.confirmCb = null;
    target.agreementTv = null;
    target.serialIv = null;
    target.initList = null;

    view2131297308.setOnClickListener(null);
    view2131297308 = null;
    view2131297271.setOnClickListener(null);
    view2131297271 = null;

    this.target = null;
  }
}
