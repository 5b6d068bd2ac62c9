/*
 * Binds SearchFriendActivity's search box, cancel text, title bar layout and result list from the
 * source view by resource id, and unbind() nulls them again. Each lookup throws if its view is
 * missing or has the wrong type.
 */
package com.bradarel.ceolesson.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.ClearEditText;

public class SearchFriendActivity_ViewBinding<T extends SearchFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The search box must be a ClearEditText, because the cast uses that class.
    target.etSearchContacts = Utils.findRequiredViewAsType(source, R.id.et_search_contacts, "field 'etSearchContacts'", ClearEditText.class);
    target.tvSearchCancle = Utils.findRequiredViewAsType(source, R.id.tv_search_cancle, "field 'tvSearchCancle'", TextView.class);
    target.llTitleBarSearch = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_search, "field 'llTitleBarSearch'", LinearLayout.class);
    target.lvSearchContacts = Utils.findRequiredViewAsType(source, R.id.lv_search_contacts, "field 'lvSearchContacts'", ListView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind() finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etSearchContacts = null;
    target.tvSearchCancle = null;
    target.llTitleBarSearch = null;
    target.lvSearchContacts = null;

    this.target = null;
  }
}
