/*
 * Injects FreeShareActivity's tab layout and pager by looking them up by id in the source view,
 * and nulls them again on unbind. findRequiredViewAsType raises an error when a view is missing or
 * has the wrong type, so the layout must contain both ids.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.bradarel.ceolesson.R;

public class FreeShareActivity_ViewBinding<T extends FreeShareActivity> implements Unbinder {
    protected T target;

    @UiThread
    public FreeShareActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.shareTablayout = Utils.findRequiredViewAsType(source, R.id.share_tablayout, "field 'shareTablayout'", SlidingTabLayout.class);
        target.shareVp = Utils.findRequiredViewAsType(source, R.id.share_vp, "field 'shareVp'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one nulls target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shareTablayout = null;
        target.shareVp = null;

        // Clearing the reference marks these bindings as used up.
        this.target = null;
    }
}
