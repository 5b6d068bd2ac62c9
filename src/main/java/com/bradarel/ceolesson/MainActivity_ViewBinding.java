/*
 * Binds MainActivity's view fields to views found under a source view and sends clicks on the four
 * tab radio buttons to target.rbClick. The constructor looks up each required view by id, casts it
 * to the field's type, and keeps the four clickable views in private fields so that unbind can
 * detach their listeners later. unbind clears the target's fields, the listeners and then the
 * target itself, so a second call throws IllegalStateException.
 */
package com.bradarel.ceolesson;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the target's homeRb field
   * is cleared separately.
   */
  private View homeRbView;

  private View circleRbView;

  private View mineRbView;

  private View msgRbView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.unreadMsgNumber = Utils.findRequiredViewAsType(source, R.id.unread_msg_number, "field 'unreadMsgNumber'", TextView.class);
    target.unreadCircleNumber = Utils.findRequiredViewAsType(source, R.id.unread_circle_number, "field 'unreadCircleNumber'", TextView.class);
    View view;
    // The description string names the field and the method, and goes into the exception thrown
    // when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.main_rb_home, "field 'homeRb' and method 'rbClick'");
    target.homeRb = Utils.castView(view, R.id.main_rb_home, "field 'homeRb'", RadioButton.class);
    homeRbView = view;
    // All four buttons share rbClick, and the clicked view passed as p0 is what tells them apart;
    // the debouncing listener filters out rapid repeated clicks before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_circle, "field 'circleRb' and method 'rbClick'");
    target.circleRb = Utils.castView(view, R.id.main_rb_circle, "field 'circleRb'", RadioButton.class);
    circleRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_mine, "field 'mineRb' and method 'rbClick'");
    target.mineRb = Utils.castView(view, R.id.main_rb_mine, "field 'mineRb'", RadioButton.class);
    mineRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rb_msg, "field 'msgRb' and method 'rbClick'");
    target.msgRb = Utils.castView(view, R.id.main_rb_msg, "field 'msgRb'", RadioButton.class);
    msgRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rbClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentContainer = null;
    target.unreadMsgNumber = null;
    target.unreadCircleNumber = null;
    target.homeRb = null;
    target.circleRb = null;
    target.mineRb = null;
    target.msgRb = null;

    // Listeners are removed before the view references are dropped, because afterwards nothing is
    // left to remove them with; otherwise the anonymous listeners would keep target reachable
    // through the views.
    homeRbView.setOnClickListener(null);
    homeRbView = null;
    circleRbView.setOnClickListener(null);
    circleRbView = null;
    mineRbView.setOnClickListener(null);
    mineRbView = null;
    msgRbView.setOnClickListener(null);
    msgRbView = null;

    // Clearing target last is what makes a repeated unbind fail at the guard above.
    this.target = null;
  }
}
