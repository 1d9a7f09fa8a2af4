/*
 * Wires an Add_Private_Event screen to the views of its layout and releases them again. On
 * construction each required view is found by id under the source view, cast to its widget class
 * and assigned directly to the matching field of the target, including the two EditText inputs for
 * female and male counts. unbind sets every one of those fields back to null and then clears the
 * stored target, so it must follow construction and may run only once. Keep the constructor and
 * unbind in step: a field bound in one but not cleared in the other stays referenced after
 * unbinding.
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

public class Add_Private_Event_ViewBinding<T extends Add_Private_Event> implements Unbinder {
    /**
     * Holds the bound screen until unbind and is null afterwards, which turns a second unbind into
     * an IllegalStateException.
     */
    protected T target;
    /**
     * Main thread only. Each call finds the view by id under source and casts it. A missing id, or
     * a view of another class, throws an exception whose message names the quoted field, so every
     * id below must exist in the layout.
     */
    @UiThread
    public Add_Private_Event_ViewBinding(T target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.image_text = Utils.findRequiredViewAsType(source, R.id.image_text, "field 'image_text'", TextView.class);
        target.remove_image=Utils.findRequiredViewAsType(source, R.id.remove_image, "field 'remove_image'", ImageView.class);

        target.LVimages=Utils.findRequiredViewAsType(source, R.id.LVimages, "field 'LVimages'", LinearLayout.class);

        target.event_image= Utils.findRequiredViewAsType(source, R.id.event_image, "field 'event_image'", ImageView.class);

        target.image_camera= Utils.findRequiredViewAsType(source, R.id.image_camera, "field 'image_camera'", ImageView.class);

        target.video_text = Utils.findRequiredViewAsType(source, R.id.video_text, "field 'video_text'", TextView.class);

        target.image_video = Utils.findRequiredViewAsType(source, R.id.image_video, "field 'image_video'", ImageView.class);

        target.remove_video = Utils.findRequiredViewAsType(source, R.id.remove_video, "field 'remove_video'", ImageView.class);

        target.event_video_picture = Utils.findRequiredViewAsType(source, R.id.event_video_picture, "field 'event_video_picture'", ImageView.class);

        target.LVvideo=Utils.findRequiredViewAsType(source,R.id.LVvideo, "field 'LVvideo'",LinearLayout.class);

        target.remove_venue=Utils.findRequiredViewAsType(source,R.id.remove_venue, "field 'remove_venue'",ImageView.class);

        target.map_text = Utils.findRequiredViewAsType(source, R.id.map_text, "field 'map_text'", TextView.class);

        target.LVmap = Utils.findRequiredViewAsType(source, R.id.LVmap, "field 'LVmap'", LinearLayout.class);

        target.image_map = Utils.findRequiredViewAsType(source, R.id.image_map, "field 'image_map'", ImageView.class);

        target.event_map_picture = Utils.findRequiredViewAsType(source, R.id.event_map_picture, "field 'event_map_picture'", ImageView.class);

        target.event_location = Utils.findRequiredViewAsType(source, R.id.event_location, "field 'event_location'", EditText.class);

        target.event_address = Utils.findRequiredViewAsType(source, R.id.event_address, "field 'event_address'", EditText.class);

        target.event_eDatetime=Utils.findRequiredViewAsType(source, R.id.event_eDatetime, "field 'event_eDatetime'", TextView.class);

        target.event_sDatetime = Utils.findRequiredViewAsType(source, R.id.event_sDatetime, "field 'event_sDatetime'", TextView.class);

        // The city field reads the event_city id, so the layout id and the field name do not
        // match.
        target.event_cityLocation = Utils.findRequiredViewAsType(source, R.id.event_city, "field 'event_cityLocation'", EditText.class);

        target.event_description = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'event_description'", EditText.class);

        target.event_title = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'event_title'", EditText.class);

        // Both count inputs are bound as EditText. A different widget class in the layout makes
        // this lookup throw.
        target.event_numFemale=Utils.findRequiredViewAsType(source, R.id.event_numFemale, "field 'event_numFemale'", EditText.class);

        target.event_numMale=Utils.findRequiredViewAsType(source, R.id.event_numMale, "field 'event_numMale'", EditText.class);


    }

    /**
     * Overriders must call this method, as the annotation requires, so that the fields it clears
     * are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read once into a local. Null here means unbind already ran.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.toolbar = null;

        target.image_text = null;
        target.remove_image=null;

        target.LVimages=null;

        target.event_image = null;

        target.image_camera = null;

        target.video_text = null;

        target.image_video = null;

        target.remove_video = null;

        target.event_video_picture = null;

        target.LVvideo=null;

        target.remove_venue=null;

        target.map_text = null;

        target.LVmap = null;

        target.image_map = null;

        target.event_map_picture = null;

        target.event_location = null;

        target.event_address = null;

        target.event_eDatetime = null;

        target.event_sDatetime = null;

        target.event_cityLocation = null;

        target.event_description = null;

        target.event_title = null;

        target.event_numFemale=null;

        target.event_numMale=null;

        // Dropping the target last makes the binding single-use.
        this.target = null;
    }
}
