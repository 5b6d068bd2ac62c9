/*
 * Connects LiveDetailActivity's fields and click handlers to the detail layout through
 * ButterKnife. The constructor finds every required view in the source view. A view that is both a
 * field and a click target is found once, cast to its declared type and given a debouncing
 * listener that calls the handler on the activity. The nine views with listeners are also kept in
 * private fields so unbind can detach them. unbind then nulls every activity field and may be
 * called only once.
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
import com.bradarel.ceolesson.other.widget.MyScrollview;

/**
 * The type parameter lets this binding serve LiveDetailActivity or a subclass, with target typed
 * as that class.
 */
public class LiveDetailActivity_ViewBinding<T extends LiveDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these nine fields is the same object as the matching activity field; they are needed
   * because unbind nulls the activity fields before removing the listeners.
   */
  private View contentTvView;

  private View optionTvView;

  private View movIvView;

  private View payLlView;

  private View shareRlView;

  private View adviceTvView;

  private View collectTvView;

  private View prizeTvView;

  private View dashangTvView;

  @UiThread
  public LiveDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.collectIv = Utils.findRequiredViewAsType(source, R.id.detail_collect_iv, "field 'collectIv'", ImageView.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.detail_content_tv, "field 'contentTv' and method 'tabClick'");
    // castView checks the found view against the declared type, so a mismatch fails here rather
    // than as a ClassCastException later.
    target.contentTv = Utils.castView(view, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    contentTvView = view;
    // contentTv and optionTv share tabClick and pass the clicked view, so tabClick must
    // distinguish them by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.brainSv = Utils.findRequiredViewAsType(source, R.id.brain_sv, "field 'brainSv'", MyScrollview.class);
    view = Utils.findRequiredView(source, R.id.brain_mov_iv, "field 'movIv' and method 'mvClick'");
    target.movIv = Utils.castView(view, R.id.brain_mov_iv, "field 'movIv'", ImageView.class);
    movIvView = view;
    // mvClick, payClick, shareClick and collectClick take no argument, so the clicked view is
    // dropped for these four handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    shareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // Views that the activity only reads or updates, and never receives clicks from, are found and
    // type-checked in one call.
    target.collectRl = Utils.findRequiredViewAsType(source, R.id.detail_collect_rl, "field 'collectRl'", RelativeLayout.class);
    target.adviceRl = Utils.findRequiredViewAsType(source, R.id.detail_advice_rl, "field 'adviceRl'", RelativeLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.detail_price_tv, "field 'priceTv'", TextView.class);
    target.isbuyTv = Utils.findRequiredViewAsType(source, R.id.detail_isbuy_tv, "field 'isbuyTv'", TextView.class);
    target.bottomAllRL = Utils.findRequiredViewAsType(source, R.id.bottom_all, "field 'bottomAllRL'", RelativeLayout.class);
    target.picRl = Utils.findRequiredViewAsType(source, R.id.mv_pic_rl, "field 'picRl'", RelativeLayout.class);
    target.mvRl = Utils.findRequiredViewAsType(source, R.id.mv_rl, "field 'mvRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.advice_tv, "field 'adviceTv' and method 'viewClick'");
    target.adviceTv = Utils.castView(view, R.id.advice_tv, "field 'adviceTv'", TextView.class);
    adviceTvView = view;
    // adviceTv and prizeTv both route to viewClick with the clicked view, the same split-by-id
    // pattern as tabClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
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
    view = Utils.findRequiredView(source, R.id.prize_tv, "field 'prizeTv' and method 'viewClick'");
    target.prizeTv = Utils.castView(view, R.id.prize_tv, "field 'prizeTv'", TextView.class);
    prizeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.collectNumTv = Utils.findRequiredViewAsType(source, R.id.collect_num_tv, "field 'collectNumTv'", TextView.class);
    target.liveTimeTv = Utils.findRequiredViewAsType(source, R.id.live_time_tv, "field 'liveTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dasang_tv, "field 'dashangTv' and method 'daShang'");
    target.dashangTv = Utils.castView(view, R.id.dasang_tv, "field 'dashangTv'", TextView.class);
    dashangTvView = view;
    // daShang receives the clicked view, like tabClick and viewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.daShang(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call because the first one cleared target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block, any activity code that touches these fields sees null.
    target.collectIv = null;
    target.contentTv = null;
    target.optionTv = null;
    target.brainSv = null;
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
    target.prizeTv = null;
    target.collectNumTv = null;
    target.liveTimeTv = null;
    target.dashangTv = null;

    // Each listener captures target, so it is removed to keep the views from holding the activity.
    contentTvView.setOnClickListener(null);
    contentTvView = null;
    optionTvView.setOnClickListener(null);
    optionTvView = null;
    movIvView.setOnClickListener(null);
    movIvView = null;
    payLlView.setOnClickListener(null);
    payLlView = null;
    shareRlView.setOnClickListener(null);
    shareRlView = null;
    adviceTvView.setOnClickListener(null);
    adviceTvView = null;
    collectTvView.setOnClickListener(null);
    collectTvView = null;
    prizeTvView.setOnClickListener(null);
    prizeTvView = null;
    dashangTvView.setOnClickListener(null);
    dashangTvView = null;

    // Clearing target last makes this binding unusable and arms the check above.
    this.target = null;
  }
}
