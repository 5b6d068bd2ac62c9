/*
 * Binds CommentFragment's list field to the view with id comment_lv, failing if that view is
 * absent, and clears the field again on unbind.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.cpview.MyListView;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commentLv = Utils.findRequiredViewAsType(source, R.id.comment_lv, "field 'commentLv'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentLv = null;

    this.target = null;
  }
}
