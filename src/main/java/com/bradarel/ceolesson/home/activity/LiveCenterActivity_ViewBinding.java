/*
 * Connects LiveCenterActivity's fields and tab clicks to its layout through ButterKnife, and
 * undoes that connection again. The constructor finds each required view in the source view and
 * stores it in the activity. It hooks the three tab containers to itemClick and resolves the focus
 * color once. unbind reverses all of this and may run only once.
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

/**
 * Holds the activity until unbind; the three view fields keep the clickable tabs reachable so
 * their listeners can be removed later.
 */
public class LiveCenterActivity_ViewBinding<T extends LiveCenterActivity> implements Unbinder {
  protected T target;

  private View tab1LlView;

  private View tab2LlView;

  private View tab3LlView;

  @UiThread
  public LiveCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails at bind time if the layout lacks the id or the view has another
    // type, so a layout mismatch shows up when the screen opens rather than on first use.
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.bank_content_rv, "field 'contentRv'", XRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tab1_ll, "method 'itemClick'");
    tab1LlView = view;
    // All three tabs forward the clicked view to the same itemClick, so the activity must tell the
    // tabs apart by the view's id; the debouncing listener suppresses rapid repeated clicks.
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
    target.itemTv = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1, "field 'itemTv'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'itemTv'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tab3, "field 'itemTv'", TextView.class));
    // These are the same three container views that got click listeners above, looked up again by
    // id, so the tabLl entries and tab1LlView, tab2LlView and tab3LlView refer to identical
    // objects.
    target.tabLl = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tab1_ll, "field 'tabLl'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.tab2_ll, "field 'tabLl'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.tab3_ll, "field 'tabLl'", LinearLayout.class));
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The color is read once here against the context's resources and theme, so a later theme
    // change does not update themeFocusCor.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here because the first one set target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentRv = null;
    target.refreshLayout = null;
    target.itemTv = null;
    target.tabLl = null;

    // Listeners are detached because each anonymous listener captures the activity, which would
    // otherwise stay reachable through the views.
    tab1LlView.setOnClickListener(null);
    tab1LlView = null;
    tab2LlView.setOnClickListener(null);
    tab2LlView = null;
    tab3LlView.setOnClickListener(null);
    tab3LlView = null;

    this.target = null;
  }
}
