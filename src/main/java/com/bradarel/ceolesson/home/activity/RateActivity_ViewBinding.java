/*
 * Connects RateActivity's layout to its fields. The constructor looks up the send button, text box
 * and rating bar by id under the given root view and stores them on the activity. It also routes
 * send-button clicks through a debouncing listener to sendClick. unbind reverses this once,
 * clearing the fields and detaching the listener.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class RateActivity_ViewBinding<T extends RateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View sendBtnView;

  @UiThread
  public RateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rate_send_btn, "field 'sendBtn' and method 'sendClick'");
    target.sendBtn = Utils.castView(view, R.id.rate_send_btn, "field 'sendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick();
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.rate_content_et, "field 'contentEt'", EditText.class);
    target.rateRb = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rateRb'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared right after this check, so a second unbind call throws here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendBtn = null;
    target.contentEt = null;
    target.rateRb = null;

    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
  }
}
