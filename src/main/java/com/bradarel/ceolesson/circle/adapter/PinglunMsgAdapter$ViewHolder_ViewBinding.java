/*
 * Binds the six row views of PinglunMsgAdapter.ViewHolder by id through Butter Knife and releases
 * them. The constructor casts each found view to its field's type and throws if an id is missing
 * from source. unbind nulls the same fields and clears target, so a second call throws.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;

public class PinglunMsgAdapter$ViewHolder_ViewBinding<T extends PinglunMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PinglunMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivUserPic = Utils.findRequiredViewAsType(source, R.id.iv_user_pic, "field 'ivUserPic'", RoundAngleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPl = Utils.findRequiredViewAsType(source, R.id.tv_user_pl, "field 'tvUserPl'", TextView.class);
    target.tvUserTime = Utils.findRequiredViewAsType(source, R.id.tv_user_time, "field 'tvUserTime'", TextView.class);
    target.tvUserContent = Utils.findRequiredViewAsType(source, R.id.tv_user_content, "field 'tvUserContent'", TextView.class);
    target.ivUserContent = Utils.findRequiredViewAsType(source, R.id.iv_user_content, "field 'ivUserContent'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this check turns a repeated unbind into an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivUserPic = null;
    target.tvUserName = null;
    target.tvUserPl = null;
    target.tvUserTime = null;
    target.tvUserContent = null;
    target.ivUserContent = null;

    // target is cleared last, and the null check above relies on that.
    this.target = null;
  }
}
