package com.bradarel.ceolesson.circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.cpview.MyListView;

public class SaySayLocationAcivity_ViewBinding<T extends SaySayLocationAcivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaySayLocationAcivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type. The string names the
    // field in that error.
    target.lvLocation = Utils.findRequiredViewAsType(source, R.id.lv_location, "field 'lvLocation'", MyListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvLocation = null;
    target.swipeLayout = null;

    this.target = null;
  }
}
