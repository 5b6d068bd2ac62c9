/*
 * Connects a TurnOverHolder's view fields to the child views of its row and later releases them.
 * The constructor looks up each id in source and assigns the view to the matching field. unbind
 * clears those fields and the target, and may run only once per binding.
 */
package com.bradarel.ceolesson.mine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;

public class TurnOverAdapter$TurnOverHolder_ViewBinding<T extends TurnOverAdapter.TurnOverHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TurnOverAdapter$TurnOverHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message so the failing field can be found.
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.calcTv = Utils.findRequiredViewAsType(source, R.id.calc_tv, "field 'calcTv'", TextView.class);
    target.personTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'personTv'", TextView.class);
    target.fromTv = Utils.findRequiredViewAsType(source, R.id.from_tv, "field 'fromTv'", TextView.class);
    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", RoundAngleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.priveTv = Utils.findRequiredViewAsType(source, R.id.prive_tv, "field 'priveTv'", TextView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.fuxunTv = Utils.findRequiredViewAsType(source, R.id.fuxun_tv, "field 'fuxunTv'", TextView.class);
    target.moneyLl = Utils.findRequiredViewAsType(source, R.id.money_ll, "field 'moneyLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.moneyTv = null;
    target.timeTv = null;
    target.calcTv = null;
    target.personTv = null;
    target.fromTv = null;
    target.brainItemIv = null;
    target.nameTv = null;
    target.typeTv = null;
    target.priveTv = null;
    target.discountTv = null;
    target.fuxunTv = null;
    target.moneyLl = null;

    // Dropping target lets the holder and its views be collected even while this binding object is
    // still referenced.
    this.target = null;
  }
}
