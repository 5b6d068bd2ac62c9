/*
 * Binds the name field and the title-bar right text view of GroupNameActivity from the inflated
 * source view. The lookup fails with an exception if either id is missing or has the wrong type.
 * unbind nulls both fields and the target, so a second call throws IllegalStateException.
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

public class GroupNameActivity_ViewBinding<T extends GroupNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etQunName = Utils.findRequiredViewAsType(source, R.id.et_qun_name, "field 'etQunName'", EditText.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etQunName = null;
    target.titleRightText = null;

    this.target = null;
  }
}
