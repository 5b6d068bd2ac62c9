/*
 * Connects GroupInfoFragment's annotated fields to views found by id under the inflated layout. It
 * also routes clicks on the invite and copy views to viewClick. The constructor fills every field,
 * and unbind clears them and removes both listeners.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class GroupInfoFragment_ViewBinding<T extends GroupInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the invite view so that unbind can remove its click listener.
   */
  private View view2131296707;

  /**
   * Keeps the copy view for the same purpose.
   */
  private View view2131296509;

  @UiThread
  public GroupInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.invite_tv, "field 'inviteTv' and method 'viewClick'");
    target.inviteTv = Utils.castView(view, R.id.invite_tv, "field 'inviteTv'", TextView.class);
    view2131296707 = view;
    // ButterKnife's debouncing listener drops extra clicks fired before the previous click is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.code_tv, "field 'codeTv'", TextView.class);
    target.personRv = Utils.findRequiredViewAsType(source, R.id.person_rv, "field 'personRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.copy_tv, "field 'copyTv' and method 'viewClick'");
    target.copyTv = Utils.castView(view, R.id.copy_tv, "field 'copyTv'", TextView.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.noResultRl = Utils.findRequiredViewAsType(source, R.id.no_result_rl, "field 'noResultRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inviteTv = null;
    target.codeTv = null;
    target.personRv = null;
    target.copyTv = null;
    target.numTv = null;
    target.noResultRl = null;

    view2131296707.setOnClickListener(null);
    view2131296707 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;

    this.target = null;
  }
}
