/*
 * Butter Knife binding: the constructor finds each required view by id under source and assigns it
 * to the target's fields, throwing IllegalStateException if a view is missing or of the wrong
 * type. unbind nulls those fields and drops target, so a later call finds nothing to clear.
 */
package com.bradarel.ceolesson.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class BrainDetailFragment_ViewBinding<T extends BrainDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BrainDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.brainRv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_rv, "field 'brainRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'titleTv'", TextView.class);
    target.learnTv = Utils.findRequiredViewAsType(source, R.id.brain_learn_tv, "field 'learnTv'", TextView.class);
    target.rateTv = Utils.findRequiredViewAsType(source, R.id.brain_rate_tv, "field 'rateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brainRv = null;
    target.titleTv = null;
    target.learnTv = null;
    target.rateTv = null;

    this.target = null;
  }
}
