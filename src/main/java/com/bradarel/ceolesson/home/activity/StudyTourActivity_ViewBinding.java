/*
 * Connects StudyTourActivity's annotated fields and click handler to the inflated layout and
 * resolves the theme_focus color. unbind detaches everything and works only once. Each tab
 * container is looked up twice: once as a click source routed to itemClick and once as an element
 * of tabLl.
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

public class StudyTourActivity_ViewBinding<T extends StudyTourActivity> implements Unbinder {
  protected T target;

  /**
   * The three tab containers, kept so unbind can remove the listeners set on them.
   */
  private View view2131297193;
  private View view2131297195;
  private View view2131297197;

  @UiThread
  public StudyTourActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message when the id is
    // missing or the view has another type.
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    view2131297193 = view;
    // Each tap on a tab container is debounced and forwarded to itemClick, which tells the tabs
    // apart by view id.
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
    // List order fixes the tab number: index 0 is tab 1, which tvTab and showPopup rely on through
    // pos - 1.
    target.itemTv = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3, "field 'itemTv'", TextView.class));
    target.tabLl = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3_ll, "field 'tabLl'", LinearLayout.class));
    // The color is resolved through the source view's context and theme, so themeFocusCor is set
    // before initViews uses it for the refresh colors.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Listeners are removed so these views no longer call into the activity after unbind.
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;
    view2131297197.setOnClickListener(null);
    view2131297197 = null;

    this.target = null;
  }
}
