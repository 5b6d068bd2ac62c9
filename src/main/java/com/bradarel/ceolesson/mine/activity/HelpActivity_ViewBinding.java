/*
 * Assigns HelpActivity's title view, search field and list view by id when bound. unbind nulls
 * those fields and rejects a second call. No click listeners are set here, because HelpActivity
 * attaches its own in code.
 */
package com.bradarel.ceolesson.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.ClearEditText;
import com.bradarel.ceolesson.other.widget.DrawableCenterTextView;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The id and the field name differ; castView inside findRequiredViewAsType throws if the view
    // under that id is not a DrawableCenterTextView.
    target.homeTitleTv = Utils.findRequiredViewAsType(source, R.id.home_title_iv, "field 'homeTitleTv'", DrawableCenterTextView.class);
    target.etHomeTitle = Utils.findRequiredViewAsType(source, R.id.et_home_title, "field 'etHomeTitle'", ClearEditText.class);
    target.lvHelp = Utils.findRequiredViewAsType(source, R.id.lv_help, "field 'lvHelp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeTitleTv = null;
    target.etHomeTitle = null;
    target.lvHelp = null;

    this.target = null;
  }
}
