/*
 * Finds the views of the event editing screen inside a given root view and stores each one in a
 * field of the target EditEvent, then releases them on unbind. The form has five numbered image
 * slots, each made of a container layout, a change label and an ImageView, plus a single video
 * slot built the same way, along with the title, description, venue, city and start and end time
 * views. The constructor assigns all twenty-seven fields before returning. unbind nulls the same
 * fields and then the target reference, so it must follow construction and may be called only
 * once.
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

public class EditEvent_ViewBinding<T extends EditEvent> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind uses a null value here to detect a
   * repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread, because the lookups read the view hierarchy of source.
   */
  @UiThread
  public EditEvent_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException with the quoted field description if the id is
    // missing from source or the view is not of the requested class, so the screen fails at bind
    // time instead of later on a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.event_address = Utils.findRequiredViewAsType(source, R.id.event_address, "field 'event_address'", EditText.class);
    target.event_map_picture = Utils.findRequiredViewAsType(source, R.id.event_map_picture, "field 'event_map_picture'", ImageView.class);
    target.change_venue = Utils.findRequiredViewAsType(source, R.id.change_venue, "field 'change_venue'", TextView.class);
    target.event_eDatetime = Utils.findRequiredViewAsType(source, R.id.event_eDatetime, "field 'event_eDatetime'", TextView.class);
    target.event_sDatetime = Utils.findRequiredViewAsType(source, R.id.event_sDatetime, "field 'event_sDatetime'", TextView.class);
    // The layout id is event_city, while the field is event_cityLocation; any rename on either
    // side must keep this mapping.
    target.event_cityLocation = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'event_cityLocation'", EditText.class);
    target.event_description = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'event_description'", EditText.class);
    target.event_title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'event_title'", EditText.class);
    // The image slots are bound by kind rather than by slot: all five containers first, then all
    // five change labels, then all five image views, with the numeral linking the three parts of
    // each slot.
    target.LVimage1 = Utils.findRequiredViewAsType(source, R.id.LVimage1, "field 'LVimage1'", LinearLayout.class);
    target.LVimage2 = Utils.findRequiredViewAsType(source, R.id.LVimage2, "field 'LVimage2'", LinearLayout.class);
    target.LVimage3 = Utils.findRequiredViewAsType(source, R.id.LVimage3, "field 'LVimage3'", LinearLayout.class);
    target.LVimage4 = Utils.findRequiredViewAsType(source, R.id.LVimage4, "field 'LVimage4'", LinearLayout.class);
    target.LVimage5 = Utils.findRequiredViewAsType(source, R.id.LVimage5, "field 'LVimage5'", LinearLayout.class);
    target.change_image1 = Utils.findRequiredViewAsType(source, R.id.change_image1, "field 'change_image1'", TextView.class);
    target.change_image2 = Utils.findRequiredViewAsType(source, R.id.change_image2, "field 'change_image2'", TextView.class);
    target.change_image3 = Utils.findRequiredViewAsType(source, R.id.change_image3, "field 'change_image3'", TextView.class);
    target.change_image4 = Utils.findRequiredViewAsType(source, R.id.change_image4, "field 'change_image4'", TextView.class);
    target.change_image5 = Utils.findRequiredViewAsType(source, R.id.change_image5, "field 'change_image5'", TextView.class);
    target.event_image1 = Utils.findRequiredViewAsType(source, R.id.event_image1, "field 'event_image1'", ImageView.class);
    target.event_image2 = Utils.findRequiredViewAsType(source, R.id.event_image2, "field 'event_image2'", ImageView.class);
    target.event_image3 = Utils.findRequiredViewAsType(source, R.id.event_image3, "field 'event_image3'", ImageView.class);
    target.event_image4 = Utils.findRequiredViewAsType(source, R.id.event_image4, "field 'event_image4'", ImageView.class);
    target.event_image5 = Utils.findRequiredViewAsType(source, R.id.event_image5, "field 'event_image5'", ImageView.class);
    target.LVvideo = Utils.findRequiredViewAsType(source, R.id.LVvideo, "field 'LVvideo'", LinearLayout.class);
    target.change_video = Utils.findRequiredViewAsType(source, R.id.change_video, "field 'change_video'", TextView.class);
    target.event_video_picture = Utils.findRequiredViewAsType(source, R.id.event_video_picture, "field 'event_video_picture'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the end of the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor filled, so the target no longer holds the views through
    // these fields.
    target.toolbar = null;
    target.event_address = null;
    target.event_map_picture = null;
    target.change_venue = null;
    target.event_eDatetime = null;
    target.event_sDatetime = null;
    target.event_cityLocation = null;
    target.event_description = null;
    target.event_title = null;
    // Clears the same five-slot groups in the same order they were bound; a slot added to the
    // constructor needs a matching line here.
    target.LVimage1 = null;
    target.LVimage2 = null;
    target.LVimage3 = null;
    target.LVimage4 = null;
    target.LVimage5 = null;
    target.change_image1 = null;
    target.change_image2 = null;
    target.change_image3 = null;
    target.change_image4 = null;
    target.change_image5 = null;
    target.event_image1 = null;
    target.event_image2 = null;
    target.event_image3 = null;
    target.event_image4 = null;
    target.event_image5 = null;
    target.LVvideo = null;
    target.change_video = null;
    target.event_video_picture = null;

    // Done last, so the guard above only trips after a full unbind has finished.
    this.target = null;
  }
}
