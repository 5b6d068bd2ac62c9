/*
 * Looks up the seven views of a TwoHolder under its item view, stores them in its fields, and
 * nulls the same fields on unbind. unbind is single-use: it clears target after the fields, and a
 * further call throws IllegalStateException.
 */
package com.bradarel.ceolesson.discover.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class DiscoverTotalAdapter$TwoHolder_ViewBinding<T extends DiscoverTotalAdapter.TwoHolder>
  implements Unbinder
{
  /**
   * Holder receiving the views; becomes null after unbind.
   */
  protected T target;

  @UiThread
  public DiscoverTotalAdapter$TwoHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // Every lookup throws when its id is missing under source or the view has a different class,
    // naming the field in the message.
    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", ImageView.class);
    target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
    target.brainTeacherTv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_tv, "field 'brainTeacherTv'", TextView.class);
    target.brainPriceTv = Utils.findRequiredViewAsType(source, R.id.brain_price_tv, "field 'brainPriceTv'", TextView.class);
    target.brainBuyTv = Utils.findRequiredViewAsType(source, R.id.brain_buy_tv, "field 'brainBuyTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to each bound view.
    target.brainItemIv = null;
    target.brainTitleTv = null;
    target.brainTeacherTv = null;
    target.brainPriceTv = null;
    target.brainBuyTv = null;
    target.contentTv = null;
    target.tagIv = null;

    // Set last, after all fields are cleared, so this instance counts as unbound only once that is
    // done.
    this.target = null;
  }
}
