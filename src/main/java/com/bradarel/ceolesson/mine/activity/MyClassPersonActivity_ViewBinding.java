/*
 * Connects MyClassPersonActivity's list and add button to the inflated layout and sends add-button
 * clicks to its onClick. The constructor fills the target's fields. unbind reverses that, removes
 * the click listener and drops the target, so a second call to unbind throws
 * IllegalStateException.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

/**
 * 我的上课人
 */

public class MyClassPersonActivity_ViewBinding<T extends MyClassPersonActivity> implements Unbinder {

    protected T target;

    /**
     * Keeps the add-button view so that unbind can remove its listener.
     */
    private View view2131297269;

    @UiThread
    public MyClassPersonActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.lv = Utils.findRequiredViewAsType(source, R.id.lv_class_person, "field 'lv'", ListView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_add_person, "field 'tv_add_person' and method 'onClick'");
        target.tv_add_person = Utils.castView(view, R.id.tv_add_person, "field 'tv_add_person'", TextView.class);
        view2131297269 = view;
        // DebouncingOnClickListener drops rapid repeated taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv = null;
        target.tv_add_person = null;

        view2131297269.setOnClickListener(null);
        view2131297269 = null;

        this.target = null;
    }

}
