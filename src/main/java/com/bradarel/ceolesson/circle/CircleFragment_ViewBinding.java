/*
 * Binds CircleFragment's title bar, list and refresh layout from a source view, and each lookup
 * fails if its id is missing or the view has a different type. unbind clears those three fields
 * and then the target, so a second call throws IllegalStateException.
 */
package com.bradarel.ceolesson.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class CircleFragment_ViewBinding<T extends CircleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CircleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleRl'", RelativeLayout.class);
    target.lvCircle = Utils.findRequiredViewAsType(source, R.id.lv_circle, "field 'lvCircle'", ListView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRl = null;
    target.lvCircle = null;
    target.swipeLayout = null;

    // Dropping the reference lets the fragment be collected and arms the guard above.
    this.target = null;
  }
}
