/*
 * Binds BrandBankActivity's views and click handler to a view hierarchy through ButterKnife's
 * helper calls, and clears them again in unbind. The constructor looks up the recycler list, the
 * refresh layout, the three tab containers and their labels. It wires each tab container to the
 * target's itemClick and resolves a theme color, and unbind reverses all of that. Every lookup is
 * required, so a layout missing any of these ids fails while binding rather than later.
 */
package com.bradarel.ceolesson.home.activity;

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

public class BrandBankActivity_ViewBinding<T extends BrandBankActivity> implements Unbinder {
  protected T target;

  /**
   * Tab containers are kept here only so unbind can detach their click listeners.
   */
  private View view2131297193;

  private View view2131297195;

  private View view2131297197;

  @UiThread
  public BrandBankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    // The SwipeRefreshLayout is found under the layout's root id, not under a separate child id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    view2131297193 = view;
    // DebouncingOnClickListener drops rapid repeat clicks; all three tabs route to the same
    // itemClick, which must tell them apart by the view passed in.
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
    target.itemTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3, "field 'itemTv'", TextView.class));
    // tab1_ll to tab3_ll are looked up a second time here, so each container is both a click
    // source and an element of tabLl; the list order matches itemTv, with index 0 being the first
    // tab.
    target.tabLl = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3_ll, "field 'tabLl'", LinearLayout.class));
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The color is resolved with the source view's theme.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Removing the listeners breaks the link from the views back to the target, so the views no
    // longer keep the activity reachable.
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;

    this.target = null;
  }
}
