/*
 * Binds ClassDetailActivity's views, tab click handler and text color through ButterKnife's helper
 * calls, and undoes the binding in unbind. Each of the three tab labels is looked up once and used
 * twice: it is cast into its typed field and given a debounced listener that forwards to
 * typeClick. The remaining info views and the image are plain required lookups. The theme text
 * color is resolved from the source view's context, so it is set before onCreate fills the text.
 */
package com.bradarel.ceolesson.home.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;

public class ClassDetailActivity_ViewBinding<T extends ClassDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the listeners from the tab labels.
   */
  private View view2131296536;

  private View view2131296548;

  private View view2131296561;

  @UiThread
  public ClassDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.detail_class_tv, "field 'classTv' and method 'typeClick'");
    // castView reuses the view that was just found and throws if it is not a TextView.
    target.classTv = Utils.castView(view, R.id.detail_class_tv, "field 'classTv'", TextView.class);
    view2131296536 = view;
    // Debounced, so a quick second tap does not trigger a second fragment replacement.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_mv_tv, "field 'mvTv' and method 'typeClick'");
    target.mvTv = Utils.castView(view, R.id.detail_mv_tv, "field 'mvTv'", TextView.class);
    view2131296548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_teacher_tv, "field 'teacherTv' and method 'typeClick'");
    target.teacherTv = Utils.castView(view, R.id.detail_teacher_tv, "field 'teacherTv'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    // The remaining fields have no click handler, so a typed lookup is enough.
    target.placeTv = Utils.findRequiredViewAsType(source, R.id.detail_place_tv, "field 'placeTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.detail_title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.detail_time_tv, "field 'timeTv'", TextView.class);
    target.detailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detailTv'", TextView.class);
    target.classIv = Utils.findRequiredViewAsType(source, R.id.detail_class_iv, "field 'classIv'", RoundAngleImageView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Assigned last, after every view lookup has succeeded.
    target.themeText = Utils.getColor(res, theme, R.color.theme_text);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classTv = null;
    target.mvTv = null;
    target.teacherTv = null;
    target.placeTv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.detailTv = null;
    target.classIv = null;

    // Removing the listeners releases the anonymous listener objects, which hold the target.
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;

    this.target = null;
  }
}
