/*
 * Finds the views of the private event editing screen inside a given root view and stores each one
 * in a field of the target EditEventPrivate, then clears those fields again on unbind. The
 * constructor fills all nineteen fields in one pass, so the target can use every view as soon as
 * it returns. unbind reverses this field by field and then drops its own reference to the target.
 * The two calls must come in that order, and unbind works only once, because a second call finds
 * the target already null and throws.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class EditEventPrivate_ViewBinding<T extends EditEventPrivate> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value here is what marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread, because it reads the view hierarchy of source.
   */
  @UiThread
  public EditEventPrivate_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, if source has
    // no view with the id or the view is of another class, so a layout missing any of these ids
    // fails here instead of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.event_address = Utils.findRequiredViewAsType(source, R.id.event_address, "field 'event_address'", EditText.class);
    target.event_map_picture = Utils.findRequiredViewAsType(source, R.id.event_map_picture, "field 'event_map_picture'", ImageView.class);
    target.change_venue = Utils.findRequiredViewAsType(source, R.id.change_venue, "field 'change_venue'", TextView.class);
    target.event_eDatetime = Utils.findRequiredViewAsType(source, R.id.event_eDatetime, "field 'event_eDatetime'", TextView.class);
    target.event_sDatetime = Utils.findRequiredViewAsType(source, R.id.event_sDatetime, "field 'event_sDatetime'", TextView.class);
    // The field name and the layout id differ here: event_cityLocation is filled from
    // R.id.event_city, so renaming either one must keep this pairing.
    target.event_cityLocation = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'event_cityLocation'", EditText.class);
    target.event_description = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'event_description'", EditText.class);
    target.event_title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'event_title'", EditText.class);
    target.event_numFemale = Utils.findRequiredViewAsType(source, R.id.event_numFemale, "field 'event_numFemale'", EditText.class);
    target.event_numMale = Utils.findRequiredViewAsType(source, R.id.event_numMale, "field 'event_numMale'", EditText.class);
    target.LLattendershead = Utils.findRequiredViewAsType(source, R.id.LLattendershead, "field 'LLattendershead'", LinearLayout.class);
    target.LLattendersbody = Utils.findRequiredViewAsType(source, R.id.LLattendersbody, "field 'LLattendersbody'", LinearLayout.class);
    target.LVimage1 = Utils.findRequiredViewAsType(source, R.id.LVimage1, "field 'LVimage1'", LinearLayout.class);
    target.change_image1 = Utils.findRequiredViewAsType(source, R.id.change_image1, "field 'change_image1'", TextView.class);
    target.event_image1 = Utils.findRequiredViewAsType(source, R.id.event_image1, "field 'event_image1'", ImageView.class);
    target.LVvideo = Utils.findRequiredViewAsType(source, R.id.LVvideo, "field 'LVvideo'", LinearLayout.class);
    target.change_video = Utils.findRequiredViewAsType(source, R.id.change_video, "field 'change_video'", TextView.class);
    target.event_video_picture = Utils.findRequiredViewAsType(source, R.id.event_video_picture, "field 'event_video_picture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from touching a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null means the target no longer holds the views through these fields
    // after unbinding.
    target.toolbar = null;
    target.event_address = null;
    target.event_map_picture = null;
    target.change_venue = null;
    target.event_eDatetime = null;
    target.event_sDatetime = null;
    target.event_cityLocation = null;
    target.event_description = null;
    target.event_title = null;
    target.event_numFemale = null;
    target.event_numMale = null;
    target.LLattendershead = null;
    target.LLattendersbody = null;
    target.LVimage1 = null;
    target.change_image1 = null;
    target.event_image1 = null;
    target.LVvideo = null;
    target.change_video = null;
    target.event_video_picture = null;

    // Cleared only after every field, so any later unbind call hits the guard above.
    this.target = null;
  }
}
