/*
 * ButterKnife binding that fills VerifyActivity's two view fields from the inflated layout and
 * sets them back to null on unbind.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VerifyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is used in that error.
    target.verifyTvTip = Utils.findRequiredViewAsType(source, R.id.verify_tv_tip, "field 'verifyTvTip'", TextView.class);
    target.verifyEtSendMessage = Utils.findRequiredViewAsType(source, R.id.verify_et_send_message, "field 'verifyEtSendMessage'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.verifyTvTip = null;
    target.verifyEtSendMessage = null;

    this.target = null;
  }
}
