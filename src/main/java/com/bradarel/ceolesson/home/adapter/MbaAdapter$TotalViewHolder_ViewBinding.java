/*
 * Wires the eleven views of one MbaAdapter row holder: the constructor finds each id in the row
 * view and assigns it to the matching holder field, and unbind later nulls the same fields.
 * ButterKnife.bind in the holder constructor reaches this class by its name, which is the holder's
 * binary name plus _ViewBinding, and calls the (target, source) constructor. Both the constructor
 * and unbind are meant to run on the UI thread, and unbind succeeds only once per instance.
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

public class MbaAdapter$TotalViewHolder_ViewBinding<T extends MbaAdapter.TotalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MbaAdapter$TotalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent from source or the view has another type. A layout missing any of these ids therefore
    // fails when the holder is built, not later at bind time.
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
    // A null target means unbind already ran, so a second call throws instead of passing silently.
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

    // The target reference is dropped last, which is what marks this binding as spent for the
    // check above.
    this.target = null;
  }
}
