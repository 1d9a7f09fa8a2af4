/*
 * Sets the Subscribers screen's list, toolbar, empty-state layout and progress bar from views
 * found by id. On unbind it sets them to null so the activity stops holding the views.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class Subscribers_ViewBinding<T extends Subscribers> implements Unbinder {
  protected T target;

  @UiThread
  public Subscribers_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSubscribers = Utils.findRequiredViewAsType(source, R.id.rvSubscribers, "field 'rvSubscribers'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // NotAvailable is bound to the view with id LVwelcome, the same id the search screen uses for
    // its own LVwelcome field.
    target.NotAvailable = Utils.findRequiredViewAsType(source, R.id.LVwelcome, "field 'NotAvailable'", LinearLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'mProgressView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSubscribers = null;
    target.toolbar = null;
    target.NotAvailable = null;
    target.mProgressView = null;

    this.target = null;
  }
}
