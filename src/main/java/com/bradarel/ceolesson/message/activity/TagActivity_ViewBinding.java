/*
 * ButterKnife binding for TagActivity: it fills the two edit fields and the right title text view
 * from the given root view, and sets them back to null on unbind.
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

public class TagActivity_ViewBinding<T extends TagActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TagActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.remarkEtRemark = Utils.findRequiredViewAsType(source, R.id.remark_et_remark, "field 'remarkEtRemark'", EditText.class);
    target.remarkEtTag = Utils.findRequiredViewAsType(source, R.id.remark_et_tag, "field 'remarkEtTag'", EditText.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared below at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remarkEtRemark = null;
    target.remarkEtTag = null;
    target.titleRightText = null;

    this.target = null;
  }
}
