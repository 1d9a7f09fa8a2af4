/*
 * Connects SearchActivity's welcome layout, event list and progress bar to views found by id in a
 * layout, and sets them back to null on unbind.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and names the
    // field in the message.
    target.LVwelcome = Utils.findRequiredViewAsType(source, R.id.LVwelcome, "field 'LVwelcome'", LinearLayout.class);
    target.rvEvents = Utils.findRequiredViewAsType(source, R.id.rvEvents, "field 'rvEvents'", RecyclerView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.LVwelcome = null;
    target.rvEvents = null;
    target.mProgressView = null;

    this.target = null;
  }
}
