/*
 * Injects FreeShareNorActivity's four views and sends clicks on submit and contact to its
 * viewClick through DebouncingOnClickListener. The two clickable views are kept in fields so that
 * unbind can detach their listeners before clearing every reference.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class FreeShareNorActivity_ViewBinding<T extends FreeShareNorActivity> implements Unbinder {
    protected T target;

    /**
     * These are held only so unbind can remove the click listeners set in the constructor.
     */
    private View submitView;
    private View contactView;

    @UiThread
    public FreeShareNorActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.inviteEt = Utils.findRequiredViewAsType(source, R.id.invite_et, "field 'inviteEt'", EditText.class);
        target.inviteTv = Utils.findRequiredViewAsType(source, R.id.invite_tv, "field 'inviteTv'", TextView.class);

        // Looked up as a plain View first, so the same instance can take the listener and then be
        // cast for the field. The description text appears in the error raised when the id is
        // missing.
        View view = Utils.findRequiredView(source,R.id.submit_tv,"field 'submitTv' and method 'viewClick'");
        target.submitTv = Utils.castView(view, R.id.submit_tv, "field 'submitTv'", TextView.class);
        submitView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not submit
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });

        // The variable is reused, and contactView keeps its own reference for unbind.
        view = Utils.findRequiredView(source,R.id.contact_tv,"field 'contactTv' and method 'viewClick'");
        target.contactTv = Utils.castView(view, R.id.contact_tv, "field 'contactTv'", TextView.class);
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.inviteEt = null;
        target.inviteTv = null;
        target.submitTv = null;
        target.contactTv = null;

        // Listeners are removed so these views no longer call into the activity after unbinding.
        submitView.setOnClickListener(null);
        submitView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        this.target = null;
    }
}
