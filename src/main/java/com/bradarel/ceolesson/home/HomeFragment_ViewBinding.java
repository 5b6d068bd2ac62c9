/*
 * Binds a HomeFragment's carousel, lists, title bar, scroll view and no-network panel, plus two
 * click handlers and a theme colour. The constructor fills the target's fields from the source
 * hierarchy. It keeps the two clickable views in private fields so unbind can detach their
 * listeners. unbind clears every field it set and then nulls target, so a second call throws.
 */
package com.bradarel.ceolesson.home;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.MyScrollview;
import com.obbero.widget.CarouselView;
import com.obbero.widget.DotView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the same view the target sees as titleTv; it is kept here only so unbind can remove the
   * listener.
   */
  private View titleIvView;

  private View noNetRlView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.widget_carousel_view, "field 'carouselView'", CarouselView.class);
    target.dotView = Utils.findRequiredViewAsType(source, R.id.dotView, "field 'dotView'", DotView.class);
    target.typeRv = Utils.findRequiredViewAsType(source, R.id.home_rv, "field 'typeRv'", RecyclerView.class);
    target.moduleRv = Utils.findRequiredViewAsType(source, R.id.home_module_rv, "field 'moduleRv'", RecyclerView.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleRl'", RelativeLayout.class);
    // One lookup serves both the titleTv field and the click handler; castView then checks that
    // the view is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.home_title_iv, "field 'titleTv' and method 'titleClick'");
    target.titleTv = Utils.castView(view, R.id.home_title_iv, "field 'titleTv'", ImageView.class);
    titleIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.home_sv, "field 'scrollView'", MyScrollview.class);
    // The no-network panel is both a field and a click target; nonetClick takes no argument
    // because only this view calls it.
    view = Utils.findRequiredView(source, R.id.home_nonet_rl, "field 'noNetRl' and method 'nonetClick'");
    target.noNetRl = Utils.castView(view, R.id.home_nonet_rl, "field 'noNetRl'", RelativeLayout.class);
    noNetRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nonetClick();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // The colour is resolved against the context's theme, so a theme-specific colour resource
    // gives the current theme's value.
    target.themeFocusCor = Utils.getColor(res, theme, R.color.theme_focus);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here rather than dereferencing the already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.carouselView = null;
    target.dotView = null;
    target.typeRv = null;
    target.moduleRv = null;
    target.titleRl = null;
    target.titleTv = null;
    target.scrollView = null;
    target.noNetRl = null;

    // Listeners are detached before the references are dropped, so clicks no longer reach a
    // fragment whose fields are null.
    titleIvView.setOnClickListener(null);
    titleIvView = null;
    noNetRlView.setOnClickListener(null);
    noNetRlView = null;

    this.target = null;
  }
}
