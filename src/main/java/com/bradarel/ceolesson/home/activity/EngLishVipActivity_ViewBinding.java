/*
 * Binds EngLishVipActivity's RecyclerView and bottom bar into its fields and sends bottom-bar
 * clicks to viewClick; unbind reverses this and may run only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class EngLishVipActivity_ViewBinding<T extends EngLishVipActivity> implements Unbinder {
  protected T target;

  private View view2131296389;

  @UiThread
  public EngLishVipActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.payRv = Utils.findRequiredViewAsType(source, R.id.pay_rv, "field 'payRv'", RecyclerView.class);
    // The bottom view both fills bottomLl and receives the click listener.
    view = Utils.findRequiredView(source, R.id.bottom, "field 'bottomLl' and method 'viewClick'");
    target.bottomLl = Utils.castView(view, R.id.bottom, "field 'bottomLl'", LinearLayout.class);
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // viewClick takes no arguments, so the clicked view is dropped.
        target.viewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.payRv = null;
    target.bottomLl = null;

    // The listener is removed through the saved view because bottomLl has already been nulled.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    this.target = null;
  }
}
