/*
 * Connects BrainPersonFragment's fields and click method to views found in a source view, and
 * undoes this on unbind. The constructor looks up each required view and casts it into the
 * target's field. For the two layouts it also sets a debounced listener that calls viewClick. The
 * two view fields keep those layouts so that unbind can clear their listeners.
 */
package com.bradarel.ceolesson.mine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class BrainPersonFragment_ViewBinding<T extends BrainPersonFragment> implements Unbinder {
  protected T target;

  private View view2131297062;

  private View view2131297063;

  @UiThread
  public BrainPersonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and this text names the field and method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.rl_kehu, "field 'rlKehu' and method 'viewClick'");
    target.rlKehu = Utils.castView(view, R.id.rl_kehu, "field 'rlKehu'", RelativeLayout.class);
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kehu2, "field 'rlKehu2' and method 'viewClick'");
    target.rlKehu2 = Utils.castView(view, R.id.rl_kehu2, "field 'rlKehu2'", RelativeLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.firstNumTv = Utils.findRequiredViewAsType(source, R.id.first_num_tv, "field 'firstNumTv'", TextView.class);
    target.secondNumTv = Utils.findRequiredViewAsType(source, R.id.second_num_tv, "field 'secondNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlKehu = null;
    target.rlKehu2 = null;
    target.firstNumTv = null;
    target.secondNumTv = null;

    // Removing the listeners drops their hold on the target fragment after unbind.
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;

    this.target = null;
  }
}
