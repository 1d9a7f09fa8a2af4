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
import com.minolix.dsaved.muhadu.views.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

/**
 * Edits a private event (extras from MyEventAdapter): as EditEvent with one image slot, plus who may attend,
 * loaded from privateeventsetting into LLattendersbody.
 */
public class EditEventPrivate extends EventForm {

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
    @BindView(R.id.event_numFemale)
    EditText event_numFemale;
    @BindView(R.id.event_numMale)
    EditText event_numMale;
    @BindView(R.id.event_map_picture)
    ImageView event_map_picture;
    @BindView(R.id.event_image1)
    ImageView event_image1;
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
    @BindView(R.id.change_video)
    TextView change_video;
    @BindView(R.id.LLattendershead)
    LinearLayout LLattendershead;
    @BindView(R.id.LLattendersbody)
    LinearLayout LLattendersbody;
    @BindView(R.id.LVimage1)
    LinearLayout LVimage1;
    @BindView(R.id.LVvideo)
    LinearLayout LVvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_private);
        ButterKnife.bind(this);
        setUp(toolbar, event_sDatetime, event_eDatetime, change_venue, change_video, change_image1);
        slots = new ImageView[]{event_image1};
        videoView = event_video_picture;
        videoBox = LVvideo;
        mapView = event_map_picture;
        prefill(event_title, event_description, event_address);
        Map<String, String> params = new Hashtable<>();
        params.put("event_id", eventId);
        request(AppConfig.GET_PRIVATE_SETTINGS_URL, params, new Answer() {
            @Override
            void on(JSONObject answer) throws JSONException {
                if (answer.getInt("success") != 1) {
                    return;
                }
                event_numMale.setText(answer.getString("numMale"));
                event_numFemale.setText(answer.getString("numFemale"));
                int age = Arrays.asList(getResources().getStringArray(R.array.age_limits)).indexOf(answer.getString("age_limit"));
                if (age >= 0) {
                    ageLimit().setSelection(age);
                }
                ViewUtils.showView(LLattendersbody);
            }
        });
    }

    @Override
    void post() {
        Map<String, String> params = form(event_title, event_description, location, event_address, event_cityLocation);
        if (params == null || !putQuotas(params, event_numMale, event_numFemale)) {
            return;
        }
        putSlots(params);
        send(AppConfig.UPDATE_EVENT_PRIVATE_URL, params);
    }
}
