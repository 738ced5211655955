/*
 * Assigns TestActivity's five annotated view fields from views found under a root view, and clears
 * them in unbind. Each lookup throws if its id is absent or the view has the wrong type. No
 * listeners are attached, so unbind only nulls fields; it may run once, and a second call throws
 * because target is cleared first.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class TestActivity_ViewBinding implements Unbinder {
    private TestActivity target;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target) {
        // Uses the window's decor view as the root, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;

        target.mMsg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'mMsg'", TextView.class);
        target.mEditTime = Utils.findRequiredViewAsType(source, R.id.edit_time, "field 'mEditTime'", EditText.class);
        target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
        target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", Button.class);
        target.mEditStartTime = Utils.findRequiredViewAsType(source, R.id.edit_start_time, "field 'mEditStartTime'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsg = null;
        target.mEditTime = null;
        target.mOk = null;
        target.mClean = null;
        target.mEditStartTime = null;
    }
}
