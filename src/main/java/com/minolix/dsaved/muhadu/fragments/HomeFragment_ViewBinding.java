/*
 * Binds three views of a HomeFragment's layout to its fields: rvEvents, swipeRefreshLayout (found
 * under id rootlayout) and LVwelcome. Each is looked up in source and required to exist with that
 * type. unbind nulls those fields and then the held target, so a second unbind throws
 * IllegalStateException.
 */
package com.minolix.dsaved.muhadu.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvEvents = Utils.findRequiredViewAsType(source, R.id.rvEvents, "field 'rvEvents'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.LVwelcome = Utils.findRequiredViewAsType(source, R.id.LVwelcome, "field 'LVwelcome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target field doubles as the bound flag, where null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvEvents = null;
    target.swipeRefreshLayout = null;
    target.LVwelcome = null;

    this.target = null;
  }
}
