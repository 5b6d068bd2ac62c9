/*
 * Connects the eight view fields of GroupChatSettingActivity to their layout views by id and
 * clears them again. The constructor finds each id under source, and because the lookup is the
 * required form it fails if a view is missing or has another type. unbind sets the same fields and
 * the stored target to null.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.MyGridViewCp;

public class GroupChatSettingActivity_ViewBinding<T extends GroupChatSettingActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the same activity; it is null once unbind has run.
   */
  protected T target;

  @UiThread
  public GroupChatSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.setting_tv_group_name_1, "field 'tvGroupName'", TextView.class);
    target.tvGroupNameMe = Utils.findRequiredViewAsType(source, R.id.setting_tv_name_me_1, "field 'tvGroupNameMe'", TextView.class);
    target.rlSwitchNotification = Utils.findRequiredViewAsType(source, R.id.setting_switch_pingbi, "field 'rlSwitchNotification'", EaseSwitchButton.class);
    target.btnQuite = Utils.findRequiredViewAsType(source, R.id.setting_btn_quit, "field 'btnQuite'", Button.class);
    target.clearChatRecord = Utils.findRequiredViewAsType(source, R.id.setting_rl_chat_record, "field 'clearChatRecord'", RelativeLayout.class);
    target.gvGroupMembers = Utils.findRequiredViewAsType(source, R.id.setting_gv_member, "field 'gvGroupMembers'", MyGridViewCp.class);
    target.rlNameMe = Utils.findRequiredViewAsType(source, R.id.setting_rl_name_me, "field 'rlNameMe'", RelativeLayout.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.setting_rl_group_name, "field 'groupName'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.tvGroupNameMe = null;
    target.rlSwitchNotification = null;
    target.btnQuite = null;
    target.clearChatRecord = null;
    target.gvGroupMembers = null;
    target.rlNameMe = null;
    target.groupName = null;

    this.target = null;
  }
}
