/*
 * Binds a TourFragment's views, tab click handlers and a theme colour when constructed, and
 * releases them in unbind. The constructor looks up each required view in the source hierarchy and
 * writes it into the target's fields. It attaches a debounced click listener to each of the three
 * tab containers and keeps those containers in private fields so unbind can detach the listeners
 * later. unbind is meant to run once after construction; a second call throws because the first
 * one nulls target at its end.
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

public class TourFragment_ViewBinding<T extends TourFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the first tab container's click listener; the other two tab
   * fields serve the same purpose.
   */
  private View tab1LlView;

  private View tab2LlView;

  private View tab3LlView;

  @UiThread
  public TourFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // tab1_ll is looked up again below as a member of tabLl, so this listener sits on the same
    // view the fragment later reaches through that list.
    view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    tab1LlView = view;
    // All three tabs route to the same itemClick, which receives the clicked view so the fragment
    // can tell the tabs apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2_ll, "method 'itemClick'");
    tab2LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3_ll, "method 'itemClick'");
    tab3LlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // The list order is tab1, tab2, tab3, and tabLl uses the same order, so one index picks a
    // tab's label and its container together.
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
    // The colour is resolved through the context's theme, so a colour resource that varies by
    // theme gives the value for the current one.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of touching views whose references were already
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Listeners are removed before the references are dropped, so the tab views no longer call
    // into a fragment whose bindings are gone.
    tab1LlView.setOnClickListener(null);
    tab1LlView = null;
    tab2LlView.setOnClickListener(null);
    tab2LlView = null;
    tab3LlView.setOnClickListener(null);
    tab3LlView = null;

    this.target = null;
  }
}
