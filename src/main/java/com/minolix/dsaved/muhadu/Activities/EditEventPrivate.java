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

    Toolbar toolbar;
    EditText event_address, event_cityLocation, event_description, event_title, event_numFemale, event_numMale;
    ImageView event_map_picture, event_image1, event_video_picture;
    TextView change_venue, event_eDatetime, event_sDatetime, change_image1, change_video;
    LinearLayout LLattendershead, LLattendersbody, LVimage1, LVvideo;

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
            void on(JSONObject o) throws JSONException {
                if (o.getInt("success") != 1) return;
                event_numMale.setText(o.getString("numMale"));
                event_numFemale.setText(o.getString("numFemale"));
                int age = Arrays.asList(getResources().getStringArray(R.array.age_limits)).indexOf(o.getString("age_limit"));
                if (age >= 0) ageLimit().setSelection(age);
                ViewUtils.showView(LLattendersbody);
            }
        });
    }

    @Override
    void post() {
        Map<String, String> params = form(event_title, event_description, location, event_address, event_cityLocation);
        if (params == null || !putQuotas(params, event_numMale, event_numFemale)) return;
        putSlots(params);
        send(AppConfig.UPATE_EVENT_PRIVATE_URL, params);
    }
}
