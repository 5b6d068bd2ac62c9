/*
 * Connects the views of a DirAdapter row to the holder's fields through ButterKnife and
 * disconnects them again. The constructor looks up each required id in the row view and casts it
 * to the field's type, and it throws if a view is missing or has another type. unbind clears the
 * same five fields and the stored target, and it can succeed only once.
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

public class DirAdapter$DirHolder_ViewBinding<T extends DirAdapter.DirHolder> implements Unbinder {

    protected T target;

    @UiThread
    public DirAdapter$DirHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The quoted field name appears only in the error message raised when the id is not found.
        target.lineIv = Utils.findRequiredViewAsType(source, R.id.dir_line_iv, "field 'lineIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.dir_title_tv, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.dir_content_tv, "field 'contentTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.dir_time_tv, "field 'timeTv'", TextView.class);
        target.contentLl = Utils.findRequiredViewAsType(source, R.id.content_dir_ll, "field 'contentLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind stops here with an exception, because the first call already
        // cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lineIv = null;
        target.titleTv = null;
        target.contentTv = null;
        target.timeTv = null;
        target.contentLl = null;

        this.target = null;
    }
}
