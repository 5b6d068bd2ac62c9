/*
 * Butter Knife binding that finds the required list view by id under source and stores it in the
 * target's classLv field; unbind nulls that field and target.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.ScrollViewWithListView;

public class ClassFragment_ViewBinding<T extends ClassFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.classLv = Utils.findRequiredViewAsType(source, R.id.detail_class_lv, "field 'classLv'", ScrollViewWithListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classLv = null;

    this.target = null;
  }
}
