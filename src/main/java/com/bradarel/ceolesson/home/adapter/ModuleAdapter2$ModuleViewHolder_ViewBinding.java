/*
 * Binds the image and title views of a ModuleAdapter2 row into its holder's fields and clears both
 * on unbind. A missing or wrongly typed id makes the constructor throw IllegalStateException when
 * the holder is created. After unbind nulls target, a second unbind throws as well.
 */
package com.bradarel.ceolesson.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradarel.ceolesson.R;

public class ModuleAdapter2$ModuleViewHolder_ViewBinding<T extends ModuleAdapter2.ModuleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ModuleAdapter2$ModuleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Here detailIv is looked up as a plain ImageView, so any ImageView in the
    // adapter_home_module2 layout satisfies it.
    target.detailIv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_iv, "field 'detailIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.adapter_home_module_title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailIv = null;
    target.titleTv = null;

    this.target = null;
  }
}
