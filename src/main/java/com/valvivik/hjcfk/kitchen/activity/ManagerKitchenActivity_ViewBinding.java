/*
 * Binds the activity's two bank card and printer rows by resource ID, and clears them again when
 * unbind is called.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class ManagerKitchenActivity_ViewBinding implements Unbinder {
  private ManagerKitchenActivity target;

  @UiThread
  public ManagerKitchenActivity_ViewBinding(ManagerKitchenActivity target) {
    // The window's decor view serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerKitchenActivity_ViewBinding(ManagerKitchenActivity target, View source) {
    this.target = target;

    target.mRlMinebankcard = Utils.findRequiredViewAsType(source, R.id.rl_minebankcard, "field 'mRlMinebankcard'", RelativeLayout.class);
    target.mRlBluetoothprinter = Utils.findRequiredViewAsType(source, R.id.rl_bluetoothprinter, "field 'mRlBluetoothprinter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerKitchenActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released activity's views be garbage collected.
    target.mRlMinebankcard = null;
    target.mRlBluetoothprinter = null;
  }
}
