/*
 * Connects a LiveCenterFragment to its layout. The constructor looks up each required view by id,
 * checks its type, stores it in the fragment's fields and routes taps on the three tab layouts to
 * itemClick. unbind undoes all of this and may be called only once.
 */
package com.bradarel.ceolesson.discover.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.obbero.v7widget.recycler.XRecyclerView;

public class LiveCenterFragment_ViewBinding<T extends LiveCenterFragment> implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * The three tab layouts are kept so that unbind can remove their click listeners.
   */
  private View view2131297193;

  private View view2131297195;

  private View view2131297197;

  @UiThread
  public LiveCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing or has another type, and
    // the message names the field or method.
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    view2131297193 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching itemClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2_ll, "method 'itemClick'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3_ll, "method 'itemClick'");
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // Tab labels are collected in tab order, the order in which initDatas copies them into tvTab.
    target.itemTv = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tab3, "field 'itemTv'", TextView.class));
    target.tabLl = Utils.listOf(
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.<LinearLayout>findRequiredViewAsType(source, R.id.tab3_ll, "field 'tabLl'", LinearLayout.class));
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The focus color is resolved against the context's theme.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the fragment no longer holds the views.
    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Listeners are removed from the tab layouts so they no longer call into the fragment.
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;

    this.target = null;
  }
}
