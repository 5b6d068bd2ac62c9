/*
 * Connects MbaDetailActivity's annotated fields and click methods to the views inside source. The
 * constructor looks up each id, casts the view into the matching field, and installs debouncing
 * listeners that call tabClick or collectClick. References to the five clickable views are kept so
 * unbind can detach their listeners. unbind then nulls the target's fields and may run only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class MbaDetailActivity_ViewBinding<T extends MbaDetailActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses null to detect a second call.
   */
  protected T target;

  private View viewDetailContent;

  private View viewDetailOption;

  private View viewCollect;

  private View viewPay;

  private View viewContact;

  @UiThread
  public MbaDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.containerTv = Utils.findRequiredViewAsType(source, R.id.container_tv, "field 'containerTv'", TextView.class);
    // Throws if the id is absent from source. The description string names the field and method in
    // that error.
    View view = Utils.findRequiredView(source, R.id.detail_content_tv, "field 'contentTv' and method 'tabClick'");
    target.contentTv = Utils.castView(view, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    viewDetailContent = view;
    // The debouncing listener ignores a click that comes too soon after another, so one tap does
    // not start two requests or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_opition_tv, "field 'optionTv' and method 'tabClick'");
    target.optionTv = Utils.castView(view, R.id.detail_opition_tv, "field 'optionTv'", TextView.class);
    viewDetailOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    target.headIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'headIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.collect_tv, "field 'collectTv' and method 'collectClick'");
    target.collectTv = Utils.castView(view, R.id.collect_tv, "field 'collectTv'", TextView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    // Pay and contact have no field, only a click that goes to tabClick.
    view = Utils.findRequiredView(source, R.id.pay_tv, "method 'tabClick'");
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_tv, "method 'tabClick'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerTv = null;
    target.contentTv = null;
    target.optionTv = null;
    target.headIv = null;
    target.collectTv = null;

    // Clearing the listeners drops their hold on target, so the views no longer keep the activity
    // reachable.
    viewDetailContent.setOnClickListener(null);
    viewDetailContent = null;
    viewDetailOption.setOnClickListener(null);
    viewDetailOption = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    viewContact.setOnClickListener(null);
    viewContact = null;

    this.target = null;
  }
}
