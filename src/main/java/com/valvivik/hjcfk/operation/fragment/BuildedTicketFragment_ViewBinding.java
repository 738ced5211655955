/*
 * Binds the tab layout and view pager fields of BuildedTicketFragment to views found under a
 * source view, and clears those fields again in unbind. The constructor expects both ids inside
 * source, and unbind may run only once per binding.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class BuildedTicketFragment_ViewBinding implements Unbinder {
  private BuildedTicketFragment target;

  @UiThread
  public BuildedTicketFragment_ViewBinding(BuildedTicketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted field name goes into that error message.
    target.ticketTabLayout = Utils.findRequiredViewAsType(source, R.id.ticket_tabLayout, "field 'ticketTabLayout'", TabLayout.class);
    target.ticketViewPager = Utils.findRequiredViewAsType(source, R.id.ticket_viewPager, "field 'ticketViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildedTicketFragment target = this.target;
    // Setting target to null before clearing the fields makes a second unbind call throw instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketTabLayout = null;
    target.ticketViewPager = null;
  }
}
