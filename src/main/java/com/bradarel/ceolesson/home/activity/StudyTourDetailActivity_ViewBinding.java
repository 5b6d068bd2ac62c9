/*
 * Binds a StudyTourDetailActivity to its layout. The constructor finds each required view under
 * source and assigns it to the target's field. For the pay, share, collect and advice containers
 * it also installs a debounced click listener that calls the matching no-argument method on
 * target. Those four views are kept privately so unbind can detach their listeners before it
 * clears every field it set and then the target itself; a second unbind throws.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class StudyTourDetailActivity_ViewBinding<T extends StudyTourDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296551;

  private View view2131296558;

  /**
   * Here the collect and advice rows take the clicks themselves, so they also need stored
   * references for unbinding.
   */
  private View view2131296538;

  private View view2131296530;

  @UiThread
  public StudyTourDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.collectIv = Utils.findRequiredViewAsType(source, R.id.detail_collect_iv, "field 'collectIv'", ImageView.class);
    target.shareIv = Utils.findRequiredViewAsType(source, R.id.detail_share_iv, "field 'shareIv'", ImageView.class);
    // Looked up as View and cast separately, so one reference serves both the field and the
    // listener bookkeeping.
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
    view = Utils.findRequiredView(source, R.id.detail_collect_rl, "field 'collectRl' and method 'collectClick'");
    target.collectRl = Utils.castView(view, R.id.detail_collect_rl, "field 'collectRl'", RelativeLayout.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_advice_rl, "field 'adviceRl' and method 'adviceClick'");
    target.adviceRl = Utils.castView(view, R.id.detail_advice_rl, "field 'adviceRl'", RelativeLayout.class);
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adviceClick();
      }
    });
    // studyWv, priceTv and isbuytv get no listeners, so unbind only has to null them.
    target.studyWv = Utils.findRequiredViewAsType(source, R.id.study_wv, "field 'studyWv'", WebView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.detail_price_tv, "field 'priceTv'", TextView.class);
    target.isbuytv = Utils.findRequiredViewAsType(source, R.id.detail_isbuy_tv, "field 'isbuytv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a repeat call is rejected with an exception
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collectIv = null;
    target.shareIv = null;
    target.payLl = null;
    target.shareRL = null;
    target.collectRl = null;
    target.adviceRl = null;
    target.studyWv = null;
    target.priceTv = null;
    target.isbuytv = null;

    // Detaching the listeners removes the link from these views back to target through the
    // anonymous listener classes.
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;

    this.target = null;
  }
}
