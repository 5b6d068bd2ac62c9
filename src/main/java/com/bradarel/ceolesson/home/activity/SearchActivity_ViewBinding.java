/*
 * Attaches SearchActivity's layout to its fields. The constructor finds the cancel text, search
 * box, results list and refresh layout by id under the source view. It wires the cancel text's
 * clicks through a debouncing listener to cancleClick and resolves the theme_focus colour. unbind
 * may be called once; it clears the view fields and the click listener.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View cancleTvView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The cancel view is fetched once and used both as the searchTv field and as the click target.
    view = Utils.findRequiredView(source, R.id.cancle_tv, "field 'searchTv' and method 'cancleClick'");
    target.searchTv = Utils.castView(view, R.id.cancle_tv, "field 'searchTv'", TextView.class);
    cancleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleClick();
      }
    });
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'searchRv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The colour is resolved with the source view's context and theme, so a theme-dependent colour
    // matches the theme of that context.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Stored as a resolved int, so unbind leaves it in place because it holds no view reference.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before anything else, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTv = null;
    target.searchEt = null;
    target.searchRv = null;
    target.refreshLayout = null;

    cancleTvView.setOnClickListener(null);
    cancleTvView = null;
  }
}
