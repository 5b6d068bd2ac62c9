/*
 * Binds TeacherOnlineActivity's views and clicks the same way as the two-tab binding, for a screen
 * with a back icon, a search label and three tab rows. backIv and searchTv are stored as fields
 * and also wired to backClick and searchTv. All three tab rows call itemClick with the tapped
 * view, so the target can tell them apart by id. unbind clears every field and listener and can
 * run only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.obbero.v7widget.recycler.XRecyclerView;

public class TeacherOnlineActivity_ViewBinding<T extends TeacherOnlineActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held only so unbind can detach its listener and drop the reference.
   */
  private View view2131296361;

  private View view2131297119;

  private View view2131297193;

  private View view2131297195;

  private View view2131297197;

  @UiThread
  public TeacherOnlineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding; castView checks that the found view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'backClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    view2131296361 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a fast double tap calls backClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'searchTv'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    view2131297119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        // searchTv names both a field and a method on the target; this calls the method.
        target.searchTv();
      }
    });
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    view2131297193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2_ll, "method 'itemClick'");
    view2131297195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.itemClick(p0);
      }
    });
    // The third tab row also calls itemClick, so the target must handle the tab3_ll id there too.
    view = Utils.findRequiredView(source, R.id.tab3_ll, "method 'itemClick'");
    view2131297197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0) {
        target.itemClick(p0);
      }
    });
    // The tab1, tab2, tab3 order fixes the list indices the target sees.
    target.itemTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3, "field 'itemTv'", TextView.class));
    target.tabLl = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3_ll, "field 'tabLl'", LinearLayout.class));

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Resolved with the context's theme, as for the two-tab screen.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backIv = null;
    target.searchTv = null;
    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Removing the listeners means these views no longer refer to the target.
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131297119.setOnClickListener(null);
    view2131297119 = null;
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;

    this.target = null;
  }
}
