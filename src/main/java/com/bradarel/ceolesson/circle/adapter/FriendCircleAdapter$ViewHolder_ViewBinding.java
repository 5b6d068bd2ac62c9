/*
 * Wires the row views of FriendCircleAdapter.ViewHolder to their layout ids through Butter Knife,
 * and releases them again. The constructor looks each view up in source and stores it on target.
 * unbind clears every field the constructor set and then drops target, so a second unbind call
 * throws.
 */
package com.bradarel.ceolesson.circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;
import com.bradarel.ceolesson.other.widget.cpview.MyLinearLayout;
import com.lzy.ninegrid.NineGridView;

public class FriendCircleAdapter$ViewHolder_ViewBinding<T extends FriendCircleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup uses a findRequired helper, which throws when the id is missing from source. The
   * AsType form also casts the view to the given class, so the layout must hold a view of that
   * type under each id.
   */
  @UiThread
  public FriendCircleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // xian is kept as a plain View, so no cast is done for it.
    target.xian = Utils.findRequiredView(source, R.id.xian, "field 'xian'");
    target.userIconComment = Utils.findRequiredViewAsType(source, R.id.userIcon_comment, "field 'userIconComment'", RoundAngleImageView.class);
    target.userNameInvite = Utils.findRequiredViewAsType(source, R.id.userName_invite, "field 'userNameInvite'", TextView.class);
    target.toBa = Utils.findRequiredViewAsType(source, R.id.toBa, "field 'toBa'", RelativeLayout.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", TextView.class);
    target.allPic = Utils.findRequiredViewAsType(source, R.id.allPic, "field 'allPic'", NineGridView.class);
    target.pinglunTimeDate = Utils.findRequiredViewAsType(source, R.id.pinglun_time_date, "field 'pinglunTimeDate'", TextView.class);
    target.tvCircleTime = Utils.findRequiredViewAsType(source, R.id.tv_circle_time, "field 'tvCircleTime'", TextView.class);
    target.tvCircleDelete = Utils.findRequiredViewAsType(source, R.id.tv_circle_delete, "field 'tvCircleDelete'", TextView.class);
    target.pinglun = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'pinglun'", ImageView.class);
    target.dianzan = Utils.findRequiredViewAsType(source, R.id.dianzan, "field 'dianzan'", ImageView.class);
    target.bottomCircle = Utils.findRequiredViewAsType(source, R.id.bottom_circle, "field 'bottomCircle'", RelativeLayout.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.circlePinglun = Utils.findRequiredViewAsType(source, R.id.circle_pinglun, "field 'circlePinglun'", MyLinearLayout.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper requires.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be released while the holder object itself may still be
    // referenced.
    target.xian = null;
    target.userIconComment = null;
    target.userNameInvite = null;
    target.toBa = null;
    target.contentText = null;
    target.allPic = null;
    target.pinglunTimeDate = null;
    target.tvCircleTime = null;
    target.tvCircleDelete = null;
    target.pinglun = null;
    target.dianzan = null;
    target.bottomCircle = null;
    target.ivZan = null;
    target.tvZan = null;
    target.circlePinglun = null;
    target.llZan = null;

    // Clearing target last makes any later unbind hit the check above.
    this.target = null;
  }
}
