/*
 * ButterKnife binder. The constructor copies three views from the inflated layout into
 * NewFriendActivity's fields, and unbind nulls those fields and drops the target.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class NewFriendActivity_ViewBinding<T extends NewFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
    // points to a view of another type.
    target.newTvSearch = Utils.findRequiredViewAsType(source, R.id.new_tv_search, "field 'newTvSearch'", TextView.class);
    target.newLlSearch = Utils.findRequiredViewAsType(source, R.id.new_ll_search, "field 'newLlSearch'", LinearLayout.class);
    target.newLvFriendlist = Utils.findRequiredViewAsType(source, R.id.new_lv_friendlist, "field 'newLvFriendlist'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newTvSearch = null;
    target.newLlSearch = null;
    target.newLvFriendlist = null;
  }
}
