/*
 * Looks up the eleven views of a OneHolder by resource id under its item view, assigns them to the
 * holder's fields, and nulls them again on unbind. The constructor's lookups and unbind's clearing
 * cover the same fields. target is cleared at the end, so an instance can be unbound only once and
 * a second call throws IllegalStateException.
 */
package com.bradarel.ceolesson.discover.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class DiscoverTotalAdapter$OneHolder_ViewBinding<T extends DiscoverTotalAdapter.OneHolder>
  implements Unbinder
{
  /**
   * Holder that receives the views; null after unbind, and that null is what the guard in unbind
   * tests.
   */
  protected T target;

  @UiThread
  public DiscoverTotalAdapter$OneHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // so the layout passed in must contain all eleven ids.
    target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.adapter_detail_old_tv, "field 'oldPriceTv'", TextView.class);
    target.detailIv = Utils.findRequiredViewAsType(source, R.id.detail_pic_iv, "field 'detailIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.serial_title_tv, "field 'titleTv'", TextView.class);
    target.buyTv = Utils.findRequiredViewAsType(source, R.id.total_buy_tv, "field 'buyTv'", TextView.class);
    // tltleLl must be a LinearLayout (or subclass) in the layout, or this lookup throws.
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
  public void unbind()
  {
    T target = this.target;
    // Throws on a repeated unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means the holder no longer refers to these views after unbinding.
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

    // Must come after the field clearing, so only a completed unbind marks this instance as spent.
    this.target = null;
  }
}
