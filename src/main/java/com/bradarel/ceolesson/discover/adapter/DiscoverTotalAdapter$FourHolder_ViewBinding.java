/*
 * Looks up the seven views of a FourHolder under its item view, assigns them to the holder's
 * fields, and clears those fields again on unbind. The constructor and unbind touch the same
 * fields. unbind may run only once per instance: it clears target last and throws on a second
 * call.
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

public class DiscoverTotalAdapter$FourHolder_ViewBinding<T extends DiscoverTotalAdapter.FourHolder>
  implements Unbinder
{
  /**
   * Holder whose fields are filled. It becomes null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public DiscoverTotalAdapter$FourHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    // findRequiredViewAsType throws when no view with this id exists under source or when the view
    // has another type. The quoted field name goes into the error message.
    target.brainItemIv = Utils.findRequiredViewAsType(source, R.id.brain_item_iv, "field 'brainItemIv'", ImageView.class);
    target.brainTitleTv = Utils.findRequiredViewAsType(source, R.id.brain_title_tv, "field 'brainTitleTv'", TextView.class);
    target.brainTeacherTv = Utils.findRequiredViewAsType(source, R.id.brain_teacher_tv, "field 'brainTeacherTv'", TextView.class);
    target.brainBuyTv = Utils.findRequiredViewAsType(source, R.id.brain_buy_tv, "field 'brainBuyTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.brain_num_tv, "field 'numTv'", TextView.class);
    target.limitTv = Utils.findRequiredViewAsType(source, R.id.limit_tv, "field 'limitTv'", TextView.class);
    target.tagIv = Utils.findRequiredViewAsType(source, R.id.tag_iv, "field 'tagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.brainItemIv = null;
    target.brainTitleTv = null;
    target.brainTeacherTv = null;
    target.brainBuyTv = null;
    target.numTv = null;
    target.limitTv = null;
    target.tagIv = null;

    // Cleared last, after the holder's fields, so the null check above sees every completed
    // unbind.
    this.target = null;
  }
}
