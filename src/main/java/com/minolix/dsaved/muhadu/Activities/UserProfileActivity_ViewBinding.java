/*
 * Binds sixteen views from a UserProfileActivity layout into the activity's fields and later
 * clears them. The constructor looks up each view by resource id inside the given source view, and
 * the lookup fails when that id is missing. unbind nulls the same fields and drops the target, so
 * each binding can be unbound only once.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class UserProfileActivity_ViewBinding<T extends UserProfileActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null here means the bindings were already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread; source is the view tree searched for every id below.
   */
  @UiThread
  public UserProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is absent or of another
    // type.
    target.textViewAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'textViewAge'", TextView.class);
    target.textViewSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'textViewSex'", TextView.class);
    target.textViewAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'textViewAbout'", TextView.class);
    target.textViewNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'textViewNumber'", TextView.class);
    target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'textViewEmail'", TextView.class);
    target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'textViewLocation'", TextView.class);
    target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'textViewAddress'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
    target.lvProfile = Utils.findRequiredViewAsType(source, R.id.lvProfile, "field 'lvProfile'", LinearLayout.class);
    target.ageView = Utils.findRequiredViewAsType(source, R.id.ageView, "field 'ageView'", RelativeLayout.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", RelativeLayout.class);
    target.sexView = Utils.findRequiredViewAsType(source, R.id.sexView, "field 'sexView'", RelativeLayout.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", RelativeLayout.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.numberView, "field 'numberView'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call super so the fields below are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewAge = null;
    target.textViewSex = null;
    target.textViewAbout = null;
    target.textViewNumber = null;
    target.textViewEmail = null;
    target.textViewLocation = null;
    target.textViewAddress = null;
    target.toolbar = null;
    target.fab = null;
    target.ivUserAvatar = null;
    target.lvProfile = null;
    target.ageView = null;
    target.locationView = null;
    target.sexView = null;
    target.addressView = null;
    target.numberView = null;

    // Dropping the reference releases the activity and arms the guard above for any later call.
    this.target = null;
  }
}
