package com.minolix.dsaved.muhadu.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.utils.AppConfig;

import java.util.Map;

/**
 * A new private event: one image, a video, the venue, and who may attend (men, women, age range).
 */
public class Add_Private_Event extends EventForm {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.image_text)
    TextView image_text;
    @BindView(R.id.video_text)
    TextView video_text;
    @BindView(R.id.map_text)
    TextView map_text;
    @BindView(R.id.event_eDatetime)
    TextView event_eDatetime;
    @BindView(R.id.event_sDatetime)
    TextView event_sDatetime;
    @BindView(R.id.remove_image)
    ImageView remove_image;
    @BindView(R.id.event_image)
    ImageView event_image;
    @BindView(R.id.image_camera)
    ImageView image_camera;
    @BindView(R.id.image_video)
    ImageView image_video;
    @BindView(R.id.remove_video)
    ImageView remove_video;
    @BindView(R.id.event_video_picture)
    ImageView event_video_picture;
    @BindView(R.id.remove_venue)
    ImageView remove_venue;
    @BindView(R.id.image_map)
    ImageView image_map;
    @BindView(R.id.event_map_picture)
    ImageView event_map_picture;
    @BindView(R.id.LVimages)
    LinearLayout LVimages;
    @BindView(R.id.LVvideo)
    LinearLayout LVvideo;
    @BindView(R.id.LVmap)
    LinearLayout LVmap;
    @BindView(R.id.event_location)
    EditText event_location;
    @BindView(R.id.event_address)
    EditText event_address;
    @BindView(R.id.event_city)
    EditText event_cityLocation;
    @BindView(R.id.event_description)
    EditText event_description;
    @BindView(R.id.event_title)
    EditText event_title;
    @BindView(R.id.event_numFemale)
    EditText event_numFemale;
    @BindView(R.id.event_numMale)
    EditText event_numMale;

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
        if (params == null || !putQuotas(params, event_numMale, event_numFemale)) {
            return;
        }
        putSlots(params);
        send(AppConfig.POST_EVENT_PRIVATE_URL, params);
    }
}
