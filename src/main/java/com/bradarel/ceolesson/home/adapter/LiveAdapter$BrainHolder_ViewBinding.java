/*
 * Binds the seven views of a LiveAdapter course row into the holder's fields through ButterKnife,
 * and releases them on unbind. Each lookup requires the id to exist and the view to have the
 * field's type; otherwise it throws with the field named in the message. unbind sets every field
 * and the stored target to null, and a second call throws because the target is already gone.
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

public class LiveAdapter$BrainHolder_ViewBinding<T extends LiveAdapter.BrainHolder> implements Unbinder {

    protected T target;

    @UiThread
    public LiveAdapter$BrainHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", ImageView.class);
        target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
        target.brainTeacherTv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_tv, "field 'brainTeacherTv'", TextView.class);
        target.brainPriceTv = Utils.findRequiredViewAsType(source, R.id.brain_price_tv, "field 'brainPriceTv'", TextView.class);
        target.brainBuyTv = Utils.findRequiredViewAsType(source, R.id.brain_buy_tv, "field 'brainBuyTv'", TextView.class);
        // tagIv and typeIv are the two badge images that LiveAdapter shows or hides for each item.
        target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
        target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.brainItemIv = null;
        target.brainTitleTv = null;
        target.brainTeacherTv = null;
        target.brainPriceTv = null;
        target.brainBuyTv = null;
        target.tagIv = null;
        target.typeIv = null;

        this.target = null;
    }
}
