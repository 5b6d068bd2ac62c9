/*
 * Connects TeacherOnlineDetailActivity's @BindView fields to the views in its layout and routes
 * clicks on the class, evaluation and teacher labels to typeClick. The constructor finds each
 * required view, casts it and assigns it to the target. unbind later nulls those fields and
 * detaches the three click listeners it kept references to. Construction must come before any use
 * of the fields, and unbind may run only once.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class TeacherOnlineDetailActivity_ViewBinding<T extends TeacherOnlineDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept in a field so that unbind can remove the listener set on it.
   */
  private View view2131296536;

  private View view2131296547;

  private View view2131296561;

  @UiThread
  public TeacherOnlineDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.detailSv = Utils.findRequiredViewAsType(source, R.id.detail_sv, "field 'detailSv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.detail_class_tv, "field 'classTv' and method 'typeClick'");
    target.classTv = Utils.castView(view, R.id.detail_class_tv, "field 'classTv'", TextView.class);
    view2131296536 = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one has been
    // processed, so a quick double tap calls typeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_learn_tv, "field 'learnTv' and method 'typeClick'");
    target.learnTv = Utils.castView(view, R.id.detail_learn_tv, "field 'learnTv'", TextView.class);
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.detail_content_tv, "field 'contentTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.detail_city_tv, "field 'cityTv'", TextView.class);
    target.buyNumTv = Utils.findRequiredViewAsType(source, R.id.detail_buynum_tv, "field 'buyNumTv'", TextView.class);
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.detail_pic_iv, "field 'thumbIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_teacher_tv, "field 'detailTeacherTv' and method 'typeClick'");
    target.detailTeacherTv = Utils.castView(view, R.id.detail_teacher_tv, "field 'detailTeacherTv'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailSv = null;
    target.classTv = null;
    target.learnTv = null;
    target.contentTv = null;
    target.cityTv = null;
    target.buyNumTv = null;
    target.thumbIv = null;
    target.detailTeacherTv = null;

    // Removing the listeners drops their reference to target, so the activity is no longer
    // reachable through these views.
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;

    this.target = null;
  }
}
