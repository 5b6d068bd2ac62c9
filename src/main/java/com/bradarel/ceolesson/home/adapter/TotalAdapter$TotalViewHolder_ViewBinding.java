/*
 * Wires the eleven views of a course-series row holder to its fields, and clears them on unbind.
 * The constructor stores the holder and looks up each view by id in the inflated row. unbind nulls
 * the same fields and then the stored holder, so it may run only once, after construction, and
 * throws on a second call.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class TotalAdapter$TotalViewHolder_ViewBinding<T extends TotalAdapter.TotalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TotalAdapter$TotalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Whichever of the three row layouts the adapter inflates, it must contain all eleven ids with
    // matching view types, because every lookup here is required and throws otherwise. Field names
    // and ids differ in places, such as serialTitleTv on adapter_home_module_type_tv and titleTv
    // on serial_title_tv, so the ids are the reliable guide.
    target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.adapter_detail_old_tv, "field 'oldPriceTv'", TextView.class);
    target.detailIv = Utils.findRequiredViewAsType(source, R.id.detail_pic_iv, "field 'detailIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.serial_title_tv, "field 'titleTv'", TextView.class);
    target.buyTv = Utils.findRequiredViewAsType(source, R.id.total_buy_tv, "field 'buyTv'", TextView.class);
    target.tltleLl = Utils.findRequiredViewAsType(source, R.id.adapter_title_ll, "field 'tltleLl'", LinearLayout.class);
    target.serialTitleTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_type_tv, "field 'serialTitleTv'", TextView.class);
    target.nowPriceTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_price_tv, "field 'nowPriceTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_city_tv, "field 'cityTv'", TextView.class);
    target.buyNumTv = Utils.findRequiredViewAsType(source, R.id.detail_buynum_tv, "field 'buyNumTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPriceTv = null;
    target.detailIv = null;
    target.titleTv = null;
    target.buyTv = null;
    target.tltleLl = null;
    target.serialTitleTv = null;
    target.nowPriceTv = null;
    target.contentTv = null;
    target.cityTv = null;
    target.buyNumTv = null;
    target.tagIv = null;

    this.target = null;
  }
}
