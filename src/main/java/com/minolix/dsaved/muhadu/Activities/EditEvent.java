package com.minolix.dsaved.muhadu.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.utils.AppConfig;

import java.util.Map;

/**
 * Edits a public event (extras from MyEventAdapter): its fields, the venue, the video and five image slots
 * filled with the event's current images.
 */
public class EditEvent extends EventForm {

    Toolbar toolbar;
    EditText event_address, event_cityLocation, event_description, event_title;
    ImageView event_map_picture, event_image1, event_image2, event_image3, event_image4, event_image5,
            event_video_picture;
    TextView change_venue, event_eDatetime, event_sDatetime, change_image1, change_image2, change_image3,
            change_image4, change_image5, change_video;
    LinearLayout LVimage1, LVimage2, LVimage3, LVimage4, LVimage5, LVvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        ButterKnife.bind(this);
        setUp(toolbar, event_sDatetime, event_eDatetime, change_venue, change_video, change_image1, change_image2,
                change_image3, change_image4, change_image5);
        slots = new ImageView[]{event_image1, event_image2, event_image3, event_image4, event_image5};
        videoView = event_video_picture;
        videoBox = LVvideo;
        mapView = event_map_picture;
        prefill(event_title, event_description, event_address);
    }

    @Override
    void post() {
        Map<String, String> params = form(event_title, event_description, location, event_address, event_cityLocation);
        if (params == null) return;
        putSlots(params);
        send(AppConfig.UPATE_EVENT_URL, params);
    }
}
