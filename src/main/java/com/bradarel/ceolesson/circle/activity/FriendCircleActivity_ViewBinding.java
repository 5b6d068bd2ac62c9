/*
 * Binds FriendCircleActivity's refresh layout, comment box, bottom comment bar, post list and send
 * button from a source view, and unbind clears them. The comment field is found under the id
 * et_search_contacts rather than an id that matches its field name, so layout changes must keep
 * that id on the comment EditText. Each lookup fails if its id is missing or the view has another
 * type. After unbind the target is null, so calling it again throws IllegalStateException.
 */
package com.bradarel.ceolesson.circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.cpview.MyListView1;

public class FriendCircleActivity_ViewBinding<T extends FriendCircleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FriendCircleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.etPinglunContent = Utils.findRequiredViewAsType(source, R.id.et_search_contacts, "field 'etPinglunContent'", EditText.class);
    target.llBottomBarPinglun = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar_pinglun, "field 'llBottomBarPinglun'", LinearLayout.class);
    target.lvFriendCircle = Utils.findRequiredViewAsType(source, R.id.lv_friend_circle, "field 'lvFriendCircle'", MyListView1.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.etPinglunContent = null;
    target.llBottomBarPinglun = null;
    target.lvFriendCircle = null;
    target.tvSend = null;

    // Clearing the reference last makes any later unbind fail at the guard above.
    this.target = null;
  }
}
