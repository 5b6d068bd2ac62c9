/*
 * Binds a BrainDetailAdapter.BrainDetailHolder's avatar image and name text from its item view,
 * failing with IllegalStateException if either id is missing or holds another view type. unbind
 * nulls both fields and throws if it is called a second time.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class BrainDetailAdapter$BrainDetailHolder_ViewBinding<T extends BrainDetailAdapter.BrainDetailHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BrainDetailAdapter$BrainDetailHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.headIv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_iv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.adapter_name_tv, "field 'nameTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIv = null;
    target.nameTv = null;

    this.target = null;
  }
}
