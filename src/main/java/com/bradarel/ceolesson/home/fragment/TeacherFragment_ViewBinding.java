/*
 * Binds and unbinds TeacherFragment's teacherLv field. The constructor looks up R.id.teacher_lv in
 * the source view as a ScrollViewWithListView, and unbind clears that field and the stored target.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.ScrollViewWithListView;

public class TeacherFragment_ViewBinding<T extends TeacherFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.teacherLv = Utils.findRequiredViewAsType(source, R.id.teacher_lv, "field 'teacherLv'", ScrollViewWithListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherLv = null;

    this.target = null;
  }
}
