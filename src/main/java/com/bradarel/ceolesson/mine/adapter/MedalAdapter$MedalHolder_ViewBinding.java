/*
 * Binds the two views of a MedalHolder: the constructor looks each one up by id in the row view
 * and stores it on the holder, and unbind clears both fields and then the target reference.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class MedalAdapter$MedalHolder_ViewBinding<T extends MedalAdapter.MedalHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MedalAdapter$MedalHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rightsIv = Utils.findRequiredViewAsType(source, R.id.rights_iv, "field 'rightsIv'", ImageView.class);
    target.rightsTv = Utils.findRequiredViewAsType(source, R.id.rights_tv, "field 'rightsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightsIv = null;
    target.rightsTv = null;

    this.target = null;
  }
}
