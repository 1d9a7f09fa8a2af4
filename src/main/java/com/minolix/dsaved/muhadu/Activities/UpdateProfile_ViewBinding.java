/*
 * Connects an UpdateProfile screen's fields to the views in its layout and later releases them.
 * The constructor looks each view up by id in source and stores it in the matching target field,
 * and unbind sets every one of those fields back to null. The constructor must run before the
 * fields are used, and unbind may run only once.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class UpdateProfile_ViewBinding<T extends UpdateProfile> implements Unbinder {
  protected T target;

  @UiThread
  public UpdateProfile_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view is not of
    // the given class, so every id here must exist in the layout. The ids do not always match the
    // field names: City comes from tvLocation and dateOfBirth from tvDOB.
    target.Fname = Utils.findRequiredViewAsType(source, R.id.tvFname, "field 'Fname'", EditText.class);
    target.Lname = Utils.findRequiredViewAsType(source, R.id.tvLname, "field 'Lname'", EditText.class);
    target.Gender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'Gender'", EditText.class);
    target.Number = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'Number'", EditText.class);
    target.About = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'About'", EditText.class);
    target.Email = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'Email'", EditText.class);
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.tvDOB, "field 'dateOfBirth'", EditText.class);
    target.City = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'City'", EditText.class);
    target.Address = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'Address'", EditText.class);
    target.Country = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'Country'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
    target.lvPassword = Utils.findRequiredViewAsType(source, R.id.lvPassword, "field 'lvPassword'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here; because of @CallSuper, subclasses
    // that override unbind must call this version.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Fname = null;
    target.Lname = null;
    target.Gender = null;
    target.Number = null;
    target.About = null;
    target.Email = null;
    target.dateOfBirth = null;
    target.City = null;
    target.Address = null;
    target.Country = null;
    target.toolbar = null;
    target.fab = null;
    target.ivUserAvatar = null;
    target.lvPassword = null;

    // Dropping the reference releases the target and marks the binding as cleared for the check
    // above.
    this.target = null;
  }
}
