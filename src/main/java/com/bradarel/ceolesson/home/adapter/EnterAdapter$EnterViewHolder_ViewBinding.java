/*
 * Fills the icon and label fields of an EnterAdapter holder from the row view through ButterKnife,
 * and clears them on unbind. Each lookup throws if the id is missing or the view has another type.
 * unbind works once and throws on a second call.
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

public class EnterAdapter$EnterViewHolder_ViewBinding<T extends EnterAdapter.EnterViewHolder> implements Unbinder {

    protected T target;

    @UiThread
    public EnterAdapter$EnterViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.enterIv = Utils.findRequiredViewAsType(source, R.id.adapter_home_enter_iv, "field 'enterIv'", ImageView.class);
        target.enterTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_enter_tv, "field 'enterTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting the fields to null drops the holder's references to the row views.
        target.enterIv = null;
        target.enterTv = null;

        this.target = null;
    }
}
