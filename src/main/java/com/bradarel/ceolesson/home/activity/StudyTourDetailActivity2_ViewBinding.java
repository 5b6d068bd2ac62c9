/*
 * Connects a StudyTourDetailActivity2 to its layout. The constructor looks up each required view
 * under source and stores it in the matching target field. For five views it also attaches a
 * debounced click listener that forwards to typeClick, payClick, shareClick, adviceClick or
 * collectClick on target, and six views in all get listeners. Each view with a listener is kept in
 * a private view field so unbind can detach it. unbind clears every target field and listener and
 * then drops the target, so a second call fails.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

/**
 * T is bounded by StudyTourDetailActivity2 so the binding can assign its view fields and call its
 * click methods directly, which means those members must be visible from this package.
 */
public class StudyTourDetailActivity2_ViewBinding<T extends StudyTourDetailActivity2> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here as its marker that the
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each of these six fields holds a view that received a click listener, kept so unbind can
   * remove that listener.
   */
  private View view2131296547;

  private View view2131296551;

  private View view2131296558;

  private View view2131296561;

  private View view2131296345;

  private View view2131296483;

  @UiThread
  public StudyTourDetailActivity2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.detailSv = Utils.findRequiredViewAsType(source, R.id.detail_sv, "field 'detailSv'", ScrollView.class);
    target.classTv = Utils.findRequiredViewAsType(source, R.id.detail_class_tv, "field 'classTv'", TextView.class);
    // Views that need both a field and a listener are fetched as plain View and cast separately,
    // so the same reference can be kept for unbinding.
    view = Utils.findRequiredView(source, R.id.detail_learn_tv, "field 'learnTv' and method 'typeClick'");
    target.learnTv = Utils.castView(view, R.id.detail_learn_tv, "field 'learnTv'", TextView.class);
    view2131296547 = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been
    // released, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both learnTv and detailTeacherTv route to typeClick with the clicked view, so the
        // activity has to tell them apart by that argument.
        target.typeClick(p0);
      }
    });
    target.collectIv = Utils.findRequiredViewAsType(source, R.id.detail_collect_iv, "field 'collectIv'", ImageView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.detail_share_iv, "field 'shareIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.detail_city_tv, "field 'cityTv'", TextView.class);
    target.buyNumTv = Utils.findRequiredViewAsType(source, R.id.detail_buynum_tv, "field 'buyNumTv'", TextView.class);
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.detail_pic_iv, "field 'thumbIv'", ImageView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.detail_price_tv, "field 'priceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_pay_ll, "field 'payLl' and method 'payClick'");
    target.payLl = Utils.castView(view, R.id.detail_pay_ll, "field 'payLl'", LinearLayout.class);
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_share_rl, "field 'shareRL' and method 'shareClick'");
    target.shareRL = Utils.castView(view, R.id.detail_share_rl, "field 'shareRL'", RelativeLayout.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // In this binding collectRl and adviceRl are plain fields with no listener; their clicks reach
    // collectClick and adviceClick through collectTv and adviceTv instead.
    target.collectRl = Utils.findRequiredViewAsType(source, R.id.detail_collect_rl, "field 'collectRl'", RelativeLayout.class);
    target.adviceRl = Utils.findRequiredViewAsType(source, R.id.detail_advice_rl, "field 'adviceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_teacher_tv, "field 'detailTeacherTv' and method 'typeClick'");
    target.detailTeacherTv = Utils.castView(view, R.id.detail_teacher_tv, "field 'detailTeacherTv'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_tv, "field 'adviceTv' and method 'adviceClick'");
    target.adviceTv = Utils.castView(view, R.id.advice_tv, "field 'adviceTv'", TextView.class);
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'collectClick'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    target.olderPriceTv = Utils.findRequiredViewAsType(source, R.id.old_price_tv, "field 'olderPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so any repeat call throws IllegalStateException
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailSv = null;
    target.classTv = null;
    target.learnTv = null;
    target.collectIv = null;
    target.shareIv = null;
    target.contentTv = null;
    target.cityTv = null;
    target.buyNumTv = null;
    target.thumbIv = null;
    target.priceTv = null;
    target.payLl = null;
    target.shareRL = null;
    target.collectRl = null;
    target.adviceRl = null;
    target.detailTeacherTv = null;
    target.adviceTv = null;
    target.collectTv = null;
    target.olderPriceTv = null;

    // Removing the listeners stops these views from referencing the anonymous listener objects,
    // which capture target.
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;

    // Cleared last so the guard above fires on any later call.
    this.target = null;
  }
}
