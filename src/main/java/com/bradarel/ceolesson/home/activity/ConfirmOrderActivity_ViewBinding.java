/*
 * Connects ConfirmOrderActivity's annotated fields and click methods to the views of its layout,
 * and detaches them again. The constructor finds each required view in source, casts it to the
 * field's type and stores it on target. Six of these views also get a DebouncingOnClickListener
 * that calls chooseOrder, countClick, payClick or viewClick. unbind nulls those fields, removes
 * the listeners and may run only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which lets unbind reject a second call.
   */
  protected T target;

  /**
   * These six view fields are kept only so unbind can remove their click listeners, and each is
   * set where its listener is attached.
   */
  private View view2131296907;

  private View view2131296864;

  private View view2131296977;

  private View view2131297308;

  private View view2131296582;

  private View view2131297271;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw, naming the quoted field, when the id is absent from source
    // or the view has another type.
    target.personLv = Utils.findRequiredViewAsType(source, R.id.order_person_lv, "field 'personLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.order_choose_rl, "field 'choosePersonRL' and method 'chooseOrder'");
    target.choosePersonRL = Utils.castView(view, R.id.order_choose_rl, "field 'choosePersonRL'", RelativeLayout.class);
    view2131296907 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs chooseOrder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "field 'minusIv' and method 'countClick'");
    target.minusIv = Utils.castView(view, R.id.minus, "field 'minusIv'", ImageView.class);
    view2131296864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Plus and minus both route here. castParam passes the clicked view to countClick as an
        // ImageView, and its id then picks the branch.
        target.countClick(Utils.<ImageView>castParam(p0, "doClick", 0, "countClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'countClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageView.class);
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.countClick(Utils.<ImageView>castParam(p0, "doClick", 0, "countClick", 0));
      }
    });
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
    target.totalPersonTv = Utils.findRequiredViewAsType(source, R.id.order_total_person_tv, "field 'totalPersonTv'", TextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.order_total_price_tv, "field 'totalPriceTv'", TextView.class);
    target.payMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'payMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'payTv' and method 'payClick'");
    target.payTv = Utils.castView(view, R.id.tv_pay, "field 'payTv'", TextView.class);
    view2131297308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.discount_tv, "field 'discountTv' and method 'viewClick'");
    target.discountTv = Utils.castView(view, R.id.discount_tv, "field 'discountTv'", TextView.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // discount_tv and tv_agreement both call viewClick, which switches on the view id.
        target.viewClick(p0);
      }
    });
    target.serialIv = Utils.findRequiredViewAsType(source, R.id.order_serial_iv, "field 'serialIv'", ImageView.class);
    target.discountRv = Utils.findRequiredViewAsType(source, R.id.discount_rv, "field 'discountRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'agreementTv' and method 'viewClick'");
    target.agreementTv = Utils.castView(view, R.id.tv_agreement, "field 'agreementTv'", TextView.class);
    view2131297271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.calcTv = Utils.findRequiredViewAsType(source, R.id.calc_tv, "field 'calcTv'", TextView.class);
    target.resultTv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'resultTv'", TextView.class);
    target.confirmCb = Utils.findRequiredViewAsType(source, R.id.confirm_cb, "field 'confirmCb'", CheckBox.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
    // The three views are collected in this order, matching indexes 0 to 2 used in initViews.
    target.initList = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.order_title_tv, "field 'initList'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.order_teacher_tv, "field 'initList'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.order_valid_tv, "field 'initList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.personLv = null;
    target.choosePersonRL = null;
    target.minusIv = null;
    target.plus = null;
    target.countTv = null;
    target.totalPersonTv = null;
    target.totalPriceTv = null;
    target.payMoneyTv = null;
    target.payTv = null;
    target.discountTv = null;
    target.serialIv = null;
    target.discountRv = null;
    target.agreementTv = null;
    target.calcTv = null;
    target.resultTv = null;
    target.confirmCb = null;
    target.statusTv = null;
    target.initList = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // target.
    view2131296907.setOnClickListener(null);
    view2131296907 = null;
    view2131296864.setOnClickListener(null);
    view2131296864 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131297308.setOnClickListener(null);
    view2131297308 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297271.setOnClickListener(null);
    view2131297271 = null;

    this.target = null;
  }
}
