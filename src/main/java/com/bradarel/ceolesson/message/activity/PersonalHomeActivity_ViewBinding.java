/*
 * Connects PersonalHomeActivity's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id inside the given source view
 * and stores it in the matching field of the target. unbind() sets those same fields back to null
 * and forgets the target. Construction binds and a single unbind() releases, so the two must run
 * in that order, once each.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

/**
 * The type parameter accepts PersonalHomeActivity or any subclass, so fields are written directly
 * on the target without casts.
 */
public class PersonalHomeActivity_ViewBinding<T extends PersonalHomeActivity> implements Unbinder {
  protected T target;

  /**
   * Stores the target first, then fills the 22 view fields; as the annotation requires, it runs on
   * the UI thread because it reads the view hierarchy.
   */
  @UiThread
  public PersonalHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source for the id and casts the view to the given class. It
    // throws if the id is absent or the view has another type, and the quoted field text names the
    // field in that error.
    target.personIvHeadPhoto = Utils.findRequiredViewAsType(source, R.id.person_iv_head_photo, "field 'personIvHeadPhoto'", ImageView.class);
    target.personTvRellayName = Utils.findRequiredViewAsType(source, R.id.person_tv_rellay_name, "field 'personTvRellayName'", TextView.class);
    target.personIvSex = Utils.findRequiredViewAsType(source, R.id.person_iv_sex, "field 'personIvSex'", ImageView.class);
    target.personTvUsername = Utils.findRequiredViewAsType(source, R.id.person_tv_username, "field 'personTvUsername'", TextView.class);
    target.personTvUsername1 = Utils.findRequiredViewAsType(source, R.id.person_tv_username_1, "field 'personTvUsername1'", TextView.class);
    target.personTvNickname = Utils.findRequiredViewAsType(source, R.id.person_tv_nickname, "field 'personTvNickname'", TextView.class);
    target.personTvNickname1 = Utils.findRequiredViewAsType(source, R.id.person_tv_nickname_1, "field 'personTvNickname1'", TextView.class);
    target.personRlMessage = Utils.findRequiredViewAsType(source, R.id.person_rl_message, "field 'personRlMessage'", RelativeLayout.class);
    // This second group of fields, with the "un" prefix, binds views whose ids carry the same un_
    // prefix. They are required just like the first group, so the layout must contain both groups.
    target.unPersonIvHeadPhoto = Utils.findRequiredViewAsType(source, R.id.un_person_iv_head_photo, "field 'unPersonIvHeadPhoto'", ImageView.class);
    target.unPersonTvRellayName = Utils.findRequiredViewAsType(source, R.id.un_person_tv_rellay_name, "field 'unPersonTvRellayName'", TextView.class);
    target.unPersonIvSex = Utils.findRequiredViewAsType(source, R.id.un_person_iv_sex, "field 'unPersonIvSex'", ImageView.class);
    target.unPersonTvUsername = Utils.findRequiredViewAsType(source, R.id.un_person_tv_username, "field 'unPersonTvUsername'", TextView.class);
    target.unPersonTvUsername1 = Utils.findRequiredViewAsType(source, R.id.un_person_tv_username_1, "field 'unPersonTvUsername1'", TextView.class);
    target.unPersonRlMessage = Utils.findRequiredViewAsType(source, R.id.un_person_rl_message, "field 'unPersonRlMessage'", RelativeLayout.class);
    target.personTvTag = Utils.findRequiredViewAsType(source, R.id.person_tv_tag, "field 'personTvTag'", TextView.class);
    target.personTvTag1 = Utils.findRequiredViewAsType(source, R.id.person_tv_tag_1, "field 'personTvTag1'", TextView.class);
    target.personLlRemark = Utils.findRequiredViewAsType(source, R.id.person_ll_remark, "field 'personLlRemark'", LinearLayout.class);
    target.personTvJop = Utils.findRequiredViewAsType(source, R.id.person_tv_jop, "field 'personTvJop'", TextView.class);
    target.personTvJop1 = Utils.findRequiredViewAsType(source, R.id.person_tv_jop_1, "field 'personTvJop1'", TextView.class);
    target.personTvWorkMessage = Utils.findRequiredViewAsType(source, R.id.person_tv_work_message, "field 'personTvWorkMessage'", TextView.class);
    target.personTvWorkMessage1 = Utils.findRequiredViewAsType(source, R.id.person_tv_work_message_1, "field 'personTvWorkMessage1'", TextView.class);
    target.personBtnSendMessage = Utils.findRequiredViewAsType(source, R.id.person_btn_send_message, "field 'personBtnSendMessage'", Button.class);
  }

  /**
   * Clears the fields in the same order the constructor set them; the annotation makes subclasses
   * that override this call it too, or these fields would stay bound.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target is the marker of an earlier unbind(), so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.personIvHeadPhoto = null;
    target.personTvRellayName = null;
    target.personIvSex = null;
    target.personTvUsername = null;
    target.personTvUsername1 = null;
    target.personTvNickname = null;
    target.personTvNickname1 = null;
    target.personRlMessage = null;
    target.unPersonIvHeadPhoto = null;
    target.unPersonTvRellayName = null;
    target.unPersonIvSex = null;
    target.unPersonTvUsername = null;
    target.unPersonTvUsername1 = null;
    target.unPersonRlMessage = null;
    target.personTvTag = null;
    target.personTvTag1 = null;
    target.personLlRemark = null;
    target.personTvJop = null;
    target.personTvJop1 = null;
    target.personTvWorkMessage = null;
    target.personTvWorkMessage1 = null;
    target.personBtnSendMessage = null;

    // Dropping the reference lets the activity be collected even while this binding object is
    // still held.
    this.target = null;
  }
}
