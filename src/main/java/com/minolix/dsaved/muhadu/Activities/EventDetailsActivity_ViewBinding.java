/*
 * Finds the views of the event details screen inside a given root view and stores them in fields
 * of the target EventDetailsActivity, then releases them on unbind. Unlike the editing screens,
 * the title, description and address are plain TextViews used for display, and the screen adds
 * views for the subscriber count, split start and end date and time, distance, comments, the
 * poster's name, email and call action, and subscribe and unsubscribe sections. The constructor
 * fills all twenty-five fields before returning. unbind clears them and then the target reference,
 * so it must follow construction and run only once.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minolix.dsaved.muhadu.R;

public class EventDetailsActivity_ViewBinding<T extends EventDetailsActivity> implements Unbinder {
  /**
   * Holds the activity from construction until the end of unbind; null afterwards.
   */
  protected T target;

  /**
   * Must run on the UI thread, because each lookup walks the view hierarchy of source.
   */
  @UiThread
  public EventDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If any id is missing from source, or the view is of another class than requested,
    // findRequiredViewAsType throws IllegalStateException naming the quoted field, so the activity
    // cannot start with one of these fields left null.
    target.subscribersNum = Utils.findRequiredViewAsType(source, R.id.subscribersNum, "field 'subscribersNum'", TextView.class);
    target.event_dateStart = Utils.findRequiredViewAsType(source, R.id.event_dateStart, "field 'event_dateStart'", TextView.class);
    target.event_timeStart = Utils.findRequiredViewAsType(source, R.id.event_timeStart, "field 'event_timeStart'", TextView.class);
    target.event_dateEnd = Utils.findRequiredViewAsType(source, R.id.event_dateEnd, "field 'event_dateEnd'", TextView.class);
    target.event_timeEnd = Utils.findRequiredViewAsType(source, R.id.event_timeEnd, "field 'event_timeEnd'", TextView.class);
    // Bound as TextView here, while the editing screens bind the same id as EditText, so each
    // layout must use the matching widget class for this id.
    target.event_title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'event_title'", TextView.class);
    target.event_description = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'event_description'", TextView.class);
    target.LVvideo = Utils.findRequiredViewAsType(source, R.id.LVvideo, "field 'LVvideo'", LinearLayout.class);
    target.event_video_picture = Utils.findRequiredViewAsType(source, R.id.event_video_picture, "field 'event_video_picture'", ImageView.class);
    target.event_map_picture = Utils.findRequiredViewAsType(source, R.id.event_map_picture, "field 'event_map_picture'", ImageView.class);
    target.event_distance = Utils.findRequiredViewAsType(source, R.id.event_distance, "field 'event_distance'", TextView.class);
    target.event_location = Utils.findRequiredViewAsType(source, R.id.event_location, "field 'event_location'", TextView.class);
    target.event_address = Utils.findRequiredViewAsType(source, R.id.event_address, "field 'event_address'", TextView.class);
    target.event_get_direction = Utils.findRequiredViewAsType(source, R.id.event_get_direction, "field 'event_get_direction'", ImageView.class);
    target.event_viewComment = Utils.findRequiredViewAsType(source, R.id.event_viewComment, "field 'event_viewComment'", ImageView.class);
    target.event_userImage = Utils.findRequiredViewAsType(source, R.id.event_userImage, "field 'event_userImage'", ImageView.class);
    target.event_commentCounter = Utils.findRequiredViewAsType(source, R.id.event_commentCounter, "field 'event_commentCounter'", TextView.class);
    target.event_username_email = Utils.findRequiredViewAsType(source, R.id.event_username_email, "field 'event_username_email'", TextView.class);
    target.event_username = Utils.findRequiredViewAsType(source, R.id.event_username, "field 'event_username'", TextView.class);
    target.event_userCall = Utils.findRequiredViewAsType(source, R.id.event_userCall, "field 'event_userCall'", ImageView.class);
    target.event_username_call = Utils.findRequiredViewAsType(source, R.id.event_username_call, "field 'event_username_call'", TextView.class);
    // The subscription and unsubscription layouts are bound separately, so the activity can show
    // or hide each section on its own.
    target.LVevent_subscription = Utils.findRequiredViewAsType(source, R.id.LVevent_subscription, "field 'LVevent_subscription'", LinearLayout.class);
    target.LVevent_unsubscription = Utils.findRequiredViewAsType(source, R.id.LVevent_unsubscription, "field 'LVevent_unsubscription'", LinearLayout.class);
    target.posterUser = Utils.findRequiredViewAsType(source, R.id.posterUser, "field 'posterUser'", LinearLayout.class);
    // The toolbar is looked up last here, unlike the editing bindings, but the order of these
    // independent lookups does not change the result.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, since the previous one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the same twenty-five fields in the order they were bound; a field added to the
    // constructor needs a matching line here.
    target.subscribersNum = null;
    target.event_dateStart = null;
    target.event_timeStart = null;
    target.event_dateEnd = null;
    target.event_timeEnd = null;
    target.event_title = null;
    target.event_description = null;
    target.LVvideo = null;
    target.event_video_picture = null;
    target.event_map_picture = null;
    target.event_distance = null;
    target.event_location = null;
    target.event_address = null;
    target.event_get_direction = null;
    target.event_viewComment = null;
    target.event_userImage = null;
    target.event_commentCounter = null;
    target.event_username_email = null;
    target.event_username = null;
    target.event_userCall = null;
    target.event_username_call = null;
    target.LVevent_subscription = null;
    target.LVevent_unsubscription = null;
    target.posterUser = null;
    target.toolbar = null;

    // Cleared last, so the guard only trips once a full unbind has finished.
    this.target = null;
  }
}
