/*
 * Binds the list view and swipe layout of MyGroupActivity from the inflated source view, failing
 * with an exception if either id is missing or has the wrong type. unbind clears both fields and
 * drops the target, and calling it a second time throws IllegalStateException.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class MyGroupActivity_ViewBinding<T extends MyGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvGroupList = Utils.findRequiredViewAsType(source, R.id.lv_group_list, "field 'lvGroupList'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvGroupList = null;
    target.swipeLayout = null;

    this.target = null;
  }
}
