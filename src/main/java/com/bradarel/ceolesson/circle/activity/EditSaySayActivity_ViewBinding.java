/*
 * Binds EditSaySayActivity's text field, image grid, location icon, location label and location
 * click area from a source view, looking each one up by id and casting it to its field's type. The
 * grid is cast to the app's MyGridViewCp, so the view with id gv_images must be that class or
 * binding fails. unbind clears all five fields and then the target, so it works only once and a
 * second call throws IllegalStateException.
 */
package com.bradarel.ceolesson.circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.MyGridViewCp;

public class EditSaySayActivity_ViewBinding<T extends EditSaySayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditSaySayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sendPl = Utils.findRequiredViewAsType(source, R.id.send_pl, "field 'sendPl'", EditText.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", MyGridViewCp.class);
    target.locateSendIcon = Utils.findRequiredViewAsType(source, R.id.locate_send_icon, "field 'locateSendIcon'", ImageView.class);
    target.locateInWhere = Utils.findRequiredViewAsType(source, R.id.locate_inWhere, "field 'locateInWhere'", TextView.class);
    target.sendLocateClick = Utils.findRequiredViewAsType(source, R.id.send_locateClick, "field 'sendLocateClick'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sendPl = null;
    target.gvImages = null;
    target.locateSendIcon = null;
    target.locateInWhere = null;
    target.sendLocateClick = null;

    this.target = null;
  }
}
