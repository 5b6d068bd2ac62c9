/*
 * Looks up the check box and two text views of a PayAdapter row and stores them in the holder,
 * then nulls them on unbind. ButterKnife.bind in PayHolder's constructor reaches this class by its
 * name. unbind can run only once: after it, target is null and another call throws.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class PayAdapter$PayHolder_ViewBinding<T extends PayAdapter.PayHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PayAdapter$PayHolder_ViewBinding(T target, View source) {
    this.target = target;

    // money_cb must be a CheckBox in the inflated layout, or this lookup throws
    // IllegalStateException naming moneyCb.
    target.moneyCb = Utils.findRequiredViewAsType(source, R.id.money_cb, "field 'moneyCb'", CheckBox.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyCb = null;
    target.moneyTv = null;
    target.infoTv = null;

    this.target = null;
  }
}
