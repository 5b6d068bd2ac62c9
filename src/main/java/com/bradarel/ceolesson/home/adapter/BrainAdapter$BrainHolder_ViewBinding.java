/*
 * Fills the seven view fields of a BrainAdapter.BrainHolder from an item view in its constructor
 * and nulls them again in unbind. Every lookup is required, so an item layout that lacks one of
 * these ids, or holds a view of another type, fails at construction with an IllegalStateException.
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

public class BrainAdapter$BrainHolder_ViewBinding<T extends BrainAdapter.BrainHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BrainAdapter$BrainHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", ImageView.class);
    target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
    target.brainTeacherTv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_tv, "field 'brainTeacherTv'", TextView.class);
    target.brainPriceTv = Utils.findRequiredViewAsType(source, R.id.brain_price_tv, "field 'brainPriceTv'", TextView.class);
    target.brainBuyTv = Utils.findRequiredViewAsType(source, R.id.brain_buy_tv, "field 'brainBuyTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind is single-use; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brainItemIv = null;
    target.brainTitleTv = null;
    target.brainTeacherTv = null;
    target.brainPriceTv = null;
    target.brainBuyTv = null;
    target.contentTv = null;
    target.tagIv = null;

    this.target = null;
  }
}
