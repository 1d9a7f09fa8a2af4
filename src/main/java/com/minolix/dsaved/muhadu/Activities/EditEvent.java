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
 * Edits a public event (extras from MyEventAdapter): its fields, the venue, the video and five image slots
 * filled with the event's current images.
 */
public class EditEvent extends EventForm {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.event_address)
    EditText event_address;
    @BindView(R.id.event_city)
    EditText event_cityLocation;
    @BindView(R.id.event_description)
    EditText event_description;
    @BindView(R.id.event_title)
    EditText event_title;
    @BindView(R.id.event_map_picture)
    ImageView event_map_picture;
    @BindView(R.id.event_image1)
    ImageView event_image1;
    @BindView(R.id.event_image2)
    ImageView event_image2;
    @BindView(R.id.event_image3)
    ImageView event_image3;
    @BindView(R.id.event_image4)
    ImageView event_image4;
    @BindView(R.id.event_image5)
    ImageView event_image5;
    @BindView(R.id.event_video_picture)
    ImageView event_video_picture;
    @BindView(R.id.change_venue)
    TextView change_venue;
    @BindView(R.id.event_eDatetime)
    TextView event_eDatetime;
    @BindView(R.id.event_sDatetime)
    TextView event_sDatetime;
    @BindView(R.id.change_image1)
    TextView change_image1;
    @BindView(R.id.change_image2)
    TextView change_image2;
    @BindView(R.id.change_image3)
    TextView change_image3;
    @BindView(R.id.change_image4)
    TextView change_image4;
    @BindView(R.id.change_image5)
    TextView change_image5;
    @BindView(R.id.change_video)
    TextView change_video;
    @BindView(R.id.LVimage1)
    LinearLayout LVimage1;
    @BindView(R.id.LVimage2)
    LinearLayout LVimage2;
    @BindView(R.id.LVimage3)
    LinearLayout LVimage3;
    @BindView(R.id.LVimage4)
    LinearLayout LVimage4;
    @BindView(R.id.LVimage5)
    LinearLayout LVimage5;
    @BindView(R.id.LVvideo)
    LinearLayout LVvideo;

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
        if (params == null) {
            return;
        }
        putSlots(params);
        send(AppConfig.UPDATE_EVENT_URL, params);
    }
}
