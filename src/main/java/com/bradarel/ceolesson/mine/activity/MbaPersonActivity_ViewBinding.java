/*
 * Finds the activity's list, add-person text, select-all checkbox and pay row in the source view
 * and stores them in the activity's fields. Clicks on the add-person text go to onClick, and
 * clicks on the pay row go to viewClick. findRequiredView throws when an id is absent from the
 * layout. unbind clears the fields and detaches both listeners.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class MbaPersonActivity_ViewBinding<T extends MbaPersonActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener set on tv_add_person.
   */
  private View view2131297269;

  /**
   * Kept so unbind can detach the listener set on pay_rl.
   */
  private View view2131296934;

  @UiThread
  public MbaPersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv_class_person, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_person, "field 'tv_add_person' and method 'onClick'");
    target.tv_add_person = Utils.castView(view, R.id.tv_add_person, "field 'tv_add_person'", TextView.class);
    view2131297269 = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a double
    // tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chooseCb = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'chooseCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.pay_rl, "field 'payRl' and method 'viewClick'");
    target.payRl = Utils.castView(view, R.id.pay_rl, "field 'payRl'", RelativeLayout.class);
    view2131296934 = view;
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
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.tv_add_person = null;
    target.chooseCb = null;
    target.payRl = null;

    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;

    this.target = null;
  }
}
