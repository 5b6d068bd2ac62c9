/*
 * Wires the eight row views of a teacher-online list holder to the holder's fields, and clears
 * them again on unbind. The constructor stores the holder and looks up each field's view by id in
 * the inflated row. unbind nulls the same fields and then the stored holder. The calls must run in
 * that order, and unbind only once: a second call finds the holder already null and throws.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;

public class TeacherOnlineAdapter$BrainHolder_ViewBinding<T extends TeacherOnlineAdapter.BrainHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherOnlineAdapter$BrainHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or its view is not of the given class,
    // so the row layout must hold all eight ids with matching view types.
    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", RoundAngleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.despTv = Utils.findRequiredViewAsType(source, R.id.desp_tv, "field 'despTv'", TextView.class);
    target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
    target.detailContentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'detailContentTv'", TextView.class);
    target.brainTitleTv2 = Utils.findRequiredViewAsType(source, R.id.brain_title_tv2, "field 'brainTitleTv2'", TextView.class);
    target.detailContentTv2 = Utils.findRequiredViewAsType(source, R.id.detail_content_tv2, "field 'detailContentTv2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brainItemIv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.despTv = null;
    target.brainTitleTv = null;
    target.detailContentTv = null;
    target.brainTitleTv2 = null;
    target.detailContentTv2 = null;

    this.target = null;
  }
}
