/*
 * Wires the serial detail screen's layout into SerialDetailActivity's fields. The constructor
 * finds each required view by id under the source view and casts it to the declared widget type.
 * For seven clickable views it also keeps the view and attaches a debouncing listener that
 * forwards to typeClick, payClick, shareClick, adviceClick or collectClick on the activity.
 * unbind, allowed once, nulls every view field on the activity, then detaches those seven
 * listeners and drops the stored views.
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

public class SerialDetailActivity_ViewBinding<T extends SerialDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these seven fields keeps a clickable view, so unbind can remove its listener after the
   * activity's matching field has been set to null.
   */
  private View classTvView;

  private View learnTvView;

  private View payLlView;

  private View shareRlView;

  private View detailTeacherTvView;

  private View adviceTvView;

  private View collectTvView;

  @UiThread
  public SerialDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type. Layout changes must keep these ids and widget classes.
    target.detailSv = Utils.findRequiredViewAsType(source, R.id.detail_sv, "field 'detailSv'", ScrollView.class);
    // The class, learn and teacher tabs all call typeClick and pass the tapped view, so a single
    // handler receives all three clicks.
    view = Utils.findRequiredView(source, R.id.detail_class_tv, "field 'classTv' and method 'typeClick'");
    target.classTv = Utils.castView(view, R.id.detail_class_tv, "field 'classTv'", TextView.class);
    classTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, forwarded unchanged so typeClick can see which tab was tapped.
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_learn_tv, "field 'learnTv' and method 'typeClick'");
    target.learnTv = Utils.castView(view, R.id.detail_learn_tv, "field 'learnTv'", TextView.class);
    learnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The whole pay row is the click target, not a single text or image inside it.
    view = Utils.findRequiredView(source, R.id.detail_pay_ll, "field 'payLl' and method 'payClick'");
    target.payLl = Utils.castView(view, R.id.detail_pay_ll, "field 'payLl'", LinearLayout.class);
    payLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payClick();
      }
    });
    // Tapping the share row calls shareClick; shareIv inside it is bound only as a field, with no
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.detail_share_rl, "field 'shareRL' and method 'shareClick'");
    target.shareRL = Utils.castView(view, R.id.detail_share_rl, "field 'shareRL'", RelativeLayout.class);
    shareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // collectRl and adviceRl are bound without listeners; the collect and advice clicks come from
    // collectTv and adviceTv below.
    target.collectRl = Utils.findRequiredViewAsType(source, R.id.detail_collect_rl, "field 'collectRl'", RelativeLayout.class);
    target.adviceRl = Utils.findRequiredViewAsType(source, R.id.detail_advice_rl, "field 'adviceRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_teacher_tv, "field 'detailTeacherTv' and method 'typeClick'");
    target.detailTeacherTv = Utils.castView(view, R.id.detail_teacher_tv, "field 'detailTeacherTv'", TextView.class);
    detailTeacherTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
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
    // The last field bound; unbind clears it along with the others.
    target.olderPriceTv = Utils.findRequiredViewAsType(source, R.id.old_price_tv, "field 'olderPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled just after this check, so a repeat call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Listeners are removed after the activity's fields are cleared. The views are still reachable
    // because they are held in this object's own fields, not read back from the activity.
    classTvView.setOnClickListener(null);
    classTvView = null;
    learnTvView.setOnClickListener(null);
    learnTvView = null;
    payLlView.setOnClickListener(null);
    payLlView = null;
    shareRlView.setOnClickListener(null);
    shareRlView = null;
    detailTeacherTvView.setOnClickListener(null);
    detailTeacherTvView = null;
    adviceTvView.setOnClickListener(null);
    adviceTvView = null;
    collectTvView.setOnClickListener(null);
    collectTvView = null;
  }
}
