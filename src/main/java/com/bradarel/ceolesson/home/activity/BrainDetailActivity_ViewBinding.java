/*
 * Binds the detail screen's views to fields on a BrainDetailActivity and routes their clicks to
 * its handler methods. The constructor looks up each id under `source`, casts it and stores it on
 * `target`. It also keeps its own reference to each clickable view. `unbind()` reverses this by
 * nulling the target's fields, removing the click listeners and dropping `target`, so a second
 * call throws. The constructor is marked for the UI thread because it touches views and installs
 * listeners.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class BrainDetailActivity_ViewBinding<T extends BrainDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is held here as well as on the target, so `unbind()` can still reach it to
   * remove its listener after the target's fields are nulled.
   */
  private View contentTvView;

  private View optionTvView;

  private View movIvView;

  private View payLlView;

  private View shareRLView;

  private View adviceTvView;

  private View collectTvView;

  @UiThread
  public BrainDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is absent from `source`, and `castView` throws if the
    // view is not the named class. The description string only feeds those error messages.
    view = Utils.findRequiredView(source, R.id.detail_content_tv, "field 'contentTv' and method 'tabClick'");
    target.contentTv = Utils.castView(view, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    contentTvView = view;
    // Butterknife's debouncing listener drops a click that arrives before the previous click's
    // posted re-enable has run, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tab labels share `tabClick` and pass the clicked view, so the activity tells them
        // apart by the view it receives.
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_opition_tv, "field 'optionTv' and method 'tabClick'");
    target.optionTv = Utils.castView(view, R.id.detail_opition_tv, "field 'optionTv'", TextView.class);
    optionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.brain_mov_iv, "field 'movIv' and method 'mvClick'");
    target.movIv = Utils.castView(view, R.id.brain_mov_iv, "field 'movIv'", ImageView.class);
    movIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // `mvClick`, `payClick`, `shareClick`, `adviceClick` and `collectClick` take no arguments,
        // so the clicked view is not passed on.
        target.mvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_pay_ll, "field 'payLl' and method 'payClick'");
    target.payLl = Utils.castView(view, R.id.detail_pay_ll, "field 'payLl'", LinearLayout.class);
    payLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_share_rl, "field 'shareRL' and method 'shareClick'");
    target.shareRL = Utils.castView(view, R.id.detail_share_rl, "field 'shareRL'", RelativeLayout.class);
    shareRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // Views without a click handler are found and cast in one step. No local reference is kept
    // because there is no listener to remove later.
    target.collectRl = Utils.findRequiredViewAsType(source, R.id.detail_collect_rl, "field 'collectRl'", RelativeLayout.class);
    target.adviceRl = Utils.findRequiredViewAsType(source, R.id.detail_advice_rl, "field 'adviceRl'", RelativeLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.detail_price_tv, "field 'priceTv'", TextView.class);
    target.isbuyTv = Utils.findRequiredViewAsType(source, R.id.detail_isbuy_tv, "field 'isbuyTv'", TextView.class);
    target.bottomAllRL = Utils.findRequiredViewAsType(source, R.id.bottom_all, "field 'bottomAllRL'", RelativeLayout.class);
    target.picRl = Utils.findRequiredViewAsType(source, R.id.mv_pic_rl, "field 'picRl'", RelativeLayout.class);
    target.mvRl = Utils.findRequiredViewAsType(source, R.id.mv_rl, "field 'mvRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.advice_tv, "field 'adviceTv' and method 'adviceClick'");
    target.adviceTv = Utils.castView(view, R.id.advice_tv, "field 'adviceTv'", TextView.class);
    adviceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'collectClick'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    collectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleRl'", RelativeLayout.class);
    target.freeTimeTv = Utils.findRequiredViewAsType(source, R.id.free_time_tv, "field 'freeTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading `target` into a local and checking it for null makes a repeated `unbind()` fail with
    // an exception rather than dereference null fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentTv = null;
    target.optionTv = null;
    target.movIv = null;
    target.payLl = null;
    target.shareRL = null;
    target.collectRl = null;
    target.adviceRl = null;
    target.priceTv = null;
    target.isbuyTv = null;
    target.bottomAllRL = null;
    target.picRl = null;
    target.mvRl = null;
    target.adviceTv = null;
    target.collectTv = null;
    target.titleRl = null;
    target.freeTimeTv = null;

    // The anonymous listeners capture `target`, so clearing them removes the last path from these
    // views back to the activity.
    contentTvView.setOnClickListener(null);
    contentTvView = null;
    optionTvView.setOnClickListener(null);
    optionTvView = null;
    movIvView.setOnClickListener(null);
    movIvView = null;
    payLlView.setOnClickListener(null);
    payLlView = null;
    shareRLView.setOnClickListener(null);
    shareRLView = null;
    adviceTvView.setOnClickListener(null);
    adviceTvView = null;
    collectTvView.setOnClickListener(null);
    collectTvView = null;

    // Clearing `target` marks this binding as spent. The null check at the top relies on it.
    this.target = null;
  }
}
