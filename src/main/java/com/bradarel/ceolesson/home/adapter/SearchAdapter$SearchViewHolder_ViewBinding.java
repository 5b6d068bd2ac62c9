/*
 * Fills the image, title and content fields of a SearchAdapter row holder from the row view, and
 * empties them on unbind. ButterKnife.bind finds this class by the holder's binary name plus
 * _ViewBinding. serialIv must be a RoundAngleImageView2, and a missing or mistyped id makes
 * construction throw IllegalStateException. A second unbind also throws.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView2;

public class SearchAdapter$SearchViewHolder_ViewBinding<T extends SearchAdapter.SearchViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAdapter$SearchViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.serialIv = Utils.findRequiredViewAsType(source, R.id.search_serial_iv, "field 'serialIv'", RoundAngleImageView2.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.search_title_tv, "field 'titleTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.search_content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serialIv = null;
    target.titleTv = null;
    target.contentTv = null;

    this.target = null;
  }
}
