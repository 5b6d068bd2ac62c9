/*
 * Assigns the seven views of a ModuleAdapter row to the fields of its holder and nulls them again
 * on unbind. The holder constructor reaches this class through ButterKnife.bind, which looks it up
 * by the holder's binary name plus _ViewBinding and passes the holder and its item view.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView2;

public class ModuleAdapter$ModuleViewHolder_ViewBinding<T extends ModuleAdapter.ModuleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ModuleAdapter$ModuleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.oldPriceTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_old_tv, "field 'oldPriceTv'", TextView.class);
    // detailIv is looked up as RoundAngleImageView2. The adapter_home_module_iv view in the
    // inflated layout must be that class or a subclass, or the lookup throws
    // IllegalStateException.
    target.detailIv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_iv, "field 'detailIv'", RoundAngleImageView2.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_type_tv, "field 'typeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_title_tv, "field 'titleTv'", TextView.class);
    target.nowPriceTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_price_tv, "field 'nowPriceTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_city_tv, "field 'cityTv'", TextView.class);
    target.buyNumTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_person_tv, "field 'buyNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind is one-shot: once it has nulled target, another call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the holder stop pointing at the row's views after unbinding.
    target.oldPriceTv = null;
    target.detailIv = null;
    target.typeTv = null;
    target.titleTv = null;
    target.nowPriceTv = null;
    target.cityTv = null;
    target.buyNumTv = null;

    this.target = null;
  }
}
