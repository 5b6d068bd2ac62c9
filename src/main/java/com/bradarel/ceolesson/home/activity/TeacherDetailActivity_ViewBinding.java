/*
 * Connects a TeacherDetailActivity to its layout. The constructor fills the header view fields and
 * gives each of the three tab labels a debounced listener that passes the tapped view to
 * typeClick. It then collects the same three labels into typeViews. The three listener views are
 * kept in private fields so unbind can detach them before it clears the target's fields and drops
 * the target; calling unbind twice throws.
 */
package com.bradarel.ceolesson.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;
import com.bradarel.ceolesson.other.widget.RoundAngleImageView;

public class TeacherDetailActivity_ViewBinding<T extends TeacherDetailActivity> implements Unbinder {
  protected T target;

  private View view2131297204;

  private View view2131297206;

  private View view2131297203;

  @UiThread
  public TeacherDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headIv = Utils.findRequiredViewAsType(source, R.id.detail_teacher_iv, "field 'headIv'", RoundAngleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.detail_name_tv, "field 'nameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.detail_sex_tv, "field 'sexTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.detail_description_tv, "field 'descriptionTv'", TextView.class);
    target.borthTv = Utils.findRequiredViewAsType(source, R.id.detail_borth_tv, "field 'borthTv'", TextView.class);
    // The tab labels have no field of their own here, so only the listener is set, and the
    // description string names the method for the lookup error.
    view = Utils.findRequiredView(source, R.id.teacher_detail_tv, "method 'typeClick'");
    view2131297204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // typeClick receives the tapped view and chooses the tab from its id.
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher_mv_tv, "method 'typeClick'");
    view2131297206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher_class_tv, "method 'typeClick'");
    view2131297203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick(p0);
      }
    });
    // Each label is looked up a second time to build typeViews in the order detail, mv, class,
    // which is the order typeClick indexes by.
    target.typeViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.teacher_detail_tv, "field 'typeViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.teacher_mv_tv, "field 'typeViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.teacher_class_tv, "field 'typeViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headIv = null;
    target.nameTv = null;
    target.sexTv = null;
    target.descriptionTv = null;
    target.borthTv = null;
    // typeViews is cleared as a whole, and the labels inside it lose their listeners below.
    target.typeViews = null;

    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131297206.setOnClickListener(null);
    view2131297206 = null;
    view2131297203.setOnClickListener(null);
    view2131297203 = null;

    this.target = null;
  }
}
