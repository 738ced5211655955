/*
 * Binds and releases the two explanation views of a ChooseDishListActivity.ViewHolder. The
 * constructor looks up each required view by id in the given source view and assigns it to the
 * holder, and unbind clears both fields again.
 */
package com.valvivik.hjcfk.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class ChooseDishListActivity$ViewHolder_ViewBinding implements Unbinder {
  private ChooseDishListActivity.ViewHolder target;

  @UiThread
  public ChooseDishListActivity$ViewHolder_ViewBinding(ChooseDishListActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.mExplain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'mExplain'", TextView.class);
    target.mExplainLayout = Utils.findRequiredViewAsType(source, R.id.explain_layout, "field 'mExplainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseDishListActivity.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExplain = null;
    target.mExplainLayout = null;
  }
}
