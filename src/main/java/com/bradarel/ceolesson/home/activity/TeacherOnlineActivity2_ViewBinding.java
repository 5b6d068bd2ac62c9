/*
 * Attaches TeacherOnlineActivity2's views and tab clicks. It finds the list, the refresh layout,
 * the two tab labels and the two tab rows in the source view, assigns them to the target's fields
 * and resolves the theme_focus colour. Both tab rows send clicks to target.itemClick through a
 * DebouncingOnClickListener. unbind undoes all of this once, clearing the fields and the
 * listeners.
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

public class TeacherOnlineActivity2_ViewBinding<T extends TeacherOnlineActivity2> implements Unbinder {
  protected T target;

  /**
   * Tab rows are kept only so unbind can remove their click listeners.
   */
  private View view2131297193;

  private View view2131297195;

  @UiThread
  public TeacherOnlineActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when no view with that id exists, naming the field in the
    // message.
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
    target.itemTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class));
    target.tabLl = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class));

    // Resolved against the context's theme, so a themed colour resource yields the activity's
    // value.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297195.setOnClickListener(null);
    view2131297195 = null;

    this.target = null;
  }
}
