/*
 * Binds an EnglishLiveListFragment's view fields from a source view and routes a debounced click
 * on the bottom layout to the fragment's viewClick method. unbind clears those fields and the
 * listener, and it can succeed only once per binding.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class EnglishLiveListFragment_ViewBinding<T extends EnglishLiveListFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable bottom view so unbind can still remove its listener after the target's own
   * field has been nulled.
   */
  private View view2131296389;

  @UiThread
  public EnglishLiveListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.liveRv = Utils.findRequiredViewAsType(source, R.id.live_rv, "field 'liveRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bottom, "field 'bottomLl' and method 'viewClick'");
    target.bottomLl = Utils.castView(view, R.id.bottom, "field 'bottomLl'", LinearLayout.class);
    view2131296389 = view;
    // DebouncingOnClickListener calls doClick, which passes the clicked view on to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.enterTv = Utils.findRequiredViewAsType(source, R.id.enter_tv, "field 'enterTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.liveRv = null;
    target.bottomLl = null;
    target.enterTv = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    this.target = null;
  }
}
