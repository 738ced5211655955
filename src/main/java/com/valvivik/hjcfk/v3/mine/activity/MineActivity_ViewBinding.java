/*
 * Connects MineActivity's annotated view fields and its tag click handler to views found under a
 * root view, and undoes that wiring in unbind. The constructor looks up each required view by id,
 * casts it and stores it on the target. The three kitchen-tag views also get debounced listeners
 * that forward to onJumperView, and they are kept in fields so unbind can detach them. unbind
 * works once; a second call throws because target is cleared first.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity target;

    private View tvKitchenTag1View;
    private View tvKitchenTag2View;
    private View tvKitchenTag3View;

    @UiThread
    public MineActivity_ViewBinding(MineActivity target) {
        // Uses the window's decor view as the root, so it must be called after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.tv_kitchen_tag1, "field 'mTvKitchenTag1' and method 'onJumperView'");
        target.mTvKitchenTag1 = Utils.castView(view, R.id.tv_kitchen_tag1, "field 'mTvKitchenTag1'", TextView.class);
        tvKitchenTag1View = view;
        // The debouncing listener drops a click that arrives immediately after another, so one tap
        // opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumperView(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_kitchen_tag2, "field 'mTvKitchenTag2' and method 'onJumperView'");
        target.mTvKitchenTag2 = Utils.castView(view, R.id.tv_kitchen_tag2, "field 'mTvKitchenTag2'", TextView.class);
        tvKitchenTag2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumperView(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_kitchen_tag3, "field 'mTvKitchenTag3' and method 'onJumperView'");
        target.mTvKitchenTag3 = Utils.castView(view, R.id.tv_kitchen_tag3, "field 'mTvKitchenTag3'", TextView.class);
        tvKitchenTag3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onJumperView(view);
            }
        });
        target.mJumper = Utils.findRequiredViewAsType(source, R.id.jumper, "field 'mJumper'", ImageView.class);
        target.mLeaveMsgPoint = Utils.findRequiredViewAsType(source, R.id.leave_msg_point, "field 'mLeaveMsgPoint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvKitchenTag1 = null;
        target.mTvKitchenTag2 = null;
        target.mTvKitchenTag3 = null;
        target.mJumper = null;
        target.mLeaveMsgPoint = null;

        tvKitchenTag1View.setOnClickListener(null);
        tvKitchenTag1View = null;
        tvKitchenTag2View.setOnClickListener(null);
        tvKitchenTag2View = null;
        tvKitchenTag3View.setOnClickListener(null);
        tvKitchenTag3View = null;
    }
}
