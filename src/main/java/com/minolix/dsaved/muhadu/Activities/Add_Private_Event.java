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
 * A new private event: one image, a video, the venue, and who may attend (men, women, age range).
 */
public class Add_Private_Event extends EventForm {

    Toolbar toolbar;
    TextView image_text, video_text, map_text, event_eDatetime, event_sDatetime;
    ImageView remove_image, event_image, image_camera, image_video, remove_video, event_video_picture, remove_venue,
            image_map, event_map_picture;
    LinearLayout LVimages, LVvideo, LVmap;
    EditText event_location, event_address, event_cityLocation, event_description, event_title, event_numFemale,
            event_numMale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_private_event);
        ButterKnife.bind(this);
        setUp(toolbar, event_sDatetime, event_eDatetime, image_camera, image_text, remove_image, image_video, video_text,
                remove_video, image_map, map_text, remove_venue);
        slots = new ImageView[]{event_image};
        imageBox = LVimages;
        videoView = event_video_picture;
        videoBox = LVvideo;
        mapView = event_map_picture;
        mapBox = LVmap;
    }

    @Override
    void post() {
        Map<String, String> params = form(event_title, event_description, event_location.getText().toString().trim(),
                event_address, event_cityLocation);
        if (params == null || !putQuotas(params, event_numMale, event_numFemale)) return;
        putSlots(params);
        send(AppConfig.POST_EVENT_PRIVATE_URL, params);
    }
}
