/*
 * Looks up the back button, the RadioGroup tab bar and the NoScrollViewPager in the activity's
 * view tree and stores them in the activity's fields. Back-button clicks are routed to
 * onViewClicked. unbind reverses all of this and can run only once.
 */
package com.valvivik.hjcfk.operation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.NoScrollViewPager;

/**
 * Binds the back button, the tab group and the pager of MealTicketActivity; the back button
 * finishes the screen.
 */
public class MealTicketActivity_ViewBinding implements Unbinder {
    private MealTicketActivity target;

    private View btnBackView;

    @UiThread
    public MealTicketActivity_ViewBinding(MealTicketActivity target) {
        // With only the activity given, the window's decor view is searched, so the activity's
        // content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MealTicketActivity_ViewBinding(final MealTicketActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, so a missing view fails at
        // binding time rather than on first use.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        // Kept so unbind can detach the click listener from the same view.
        btnBackView = view;
        // DebouncingOnClickListener ignores further clicks until the main looper re-enables it, so
        // a quick double tap leads to a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mealTicketTab = Utils.findRequiredViewAsType(source, R.id.meal_ticket_tab, "field 'mealTicketTab'", RadioGroup.class);
        target.mealTicketViewpager = Utils.findRequiredViewAsType(source, R.id.meal_ticket_viewpager, "field 'mealTicketViewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MealTicketActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.mealTicketTab = null;
        target.mealTicketViewpager = null;

        // Removing the listener drops the view's reference back to the activity through the
        // anonymous class.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
