/*
 * Wires the eight views of a tour row holder to its fields, and clears them on unbind. The
 * constructor stores the holder and looks up each view by id, throwing if an id is missing from
 * the row or names a view of another type. unbind nulls the same fields and then the stored
 * holder.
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

public class TourAdapter$BrainHolder_ViewBinding<T extends TourAdapter.BrainHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TourAdapter$BrainHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", ImageView.class);
    target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
    target.brainTeacherTv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_tv, "field 'brainTeacherTv'", TextView.class);
    target.brainBuyTv = Utils.findRequiredViewAsType(source, R.id.brain_buy_tv, "field 'brainBuyTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.brain_num_tv, "field 'numTv'", TextView.class);
    target.limitTv = Utils.findRequiredViewAsType(source, R.id.limit_tv, "field 'limitTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the stored holder is nulled at the end of unbind, a second call reaches this check
    // and throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brainItemIv = null;
    target.brainTitleTv = null;
    target.brainTeacherTv = null;
    target.brainBuyTv = null;
    target.numTv = null;
    target.limitTv = null;
    target.tagIv = null;
    target.contentTv = null;

    this.target = null;
  }
}
