/*
 * ButterKnife binding for SearchFromServerActivity: it finds its four views in the given root
 * view, stores them in the activity's fields, and clears them again on unbind; ButterKnife.bind in
 * the activity creates it.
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

public class SearchFromServerActivity_ViewBinding<T extends SearchFromServerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFromServerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails here at bind time.
    target.etSearchContacts = Utils.findRequiredViewAsType(source, R.id.et_search_contacts, "field 'etSearchContacts'", ClearEditText.class);
    target.tvSearchCancle = Utils.findRequiredViewAsType(source, R.id.tv_search_cancle, "field 'tvSearchCancle'", TextView.class);
    target.llTitleBarSearch = Utils.findRequiredViewAsType(source, R.id.ll_title_bar_search, "field 'llTitleBarSearch'", LinearLayout.class);
    target.lvSearchContacts = Utils.findRequiredViewAsType(source, R.id.lv_search_contacts, "field 'lvSearchContacts'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearchContacts = null;
    target.tvSearchCancle = null;
    target.llTitleBarSearch = null;
    target.lvSearchContacts = null;

    this.target = null;
  }
}
