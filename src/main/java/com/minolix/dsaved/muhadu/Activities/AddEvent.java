package com.minolix.dsaved.muhadu.Activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.adapter.post_image_select_adapter;
import com.minolix.dsaved.muhadu.module.Data_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.views.ViewUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * A new public event with several images (shown in image_recyclerView), a video and the venue.
 */
public class AddEvent extends EventForm {

    private static final int PICK_IMAGES = 20;
    Toolbar toolbar;
    TextView image_text, video_text, map_text, event_eDatetime, event_sDatetime;
    ImageView remove_image, image_camera, image_video, remove_video, event_video_picture, remove_venue, image_map,
            event_map_picture;
    LinearLayout LVimages, LVvideo, LVmap;
    RecyclerView StaggeredRecyclerView;
    EditText event_location, event_address, event_cityLocation, event_description, event_title;
    /** What the adapter shows and what is uploaded, index for index. */
    private final ArrayList<Data_Model> shown = new ArrayList<>();
    private final ArrayList<Uri> uploads = new ArrayList<>();
    private post_image_select_adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        ButterKnife.bind(this);
        setUp(toolbar, event_sDatetime, event_eDatetime, image_camera, image_text, remove_image, image_video, video_text,
                remove_video, image_map, map_text, remove_venue);
        videoView = event_video_picture;
        videoBox = LVvideo;
        mapView = event_map_picture;
        mapBox = LVmap;
        adapter = new post_image_select_adapter(this, shown);
        StaggeredRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        StaggeredRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_camera:
            case R.id.image_text:
                pick("image/*", PICK_IMAGES, true);
                break;
            case R.id.remove_image:
                shown.clear();
                uploads.clear();
                adapter.notifyDataSetChanged();
                ViewUtils.goneView(LVimages);
                break;
            default:
                super.onClick(v);
        }
    }

    /** Called by post_image_select_adapter after it removed the shown image at position. */
    public void removeImage(int position) {
        uploads.remove(position);
        if (uploads.isEmpty()) ViewUtils.goneView(LVimages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGES) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK || data == null) return;
        ClipData clip = data.getClipData();
        for (int i = 0, n = clip == null ? 1 : clip.getItemCount(); i < n; i++) {
            Uri uri = clip == null ? data.getData() : clip.getItemAt(i).getUri();
            if (uri == null) continue;
            uploads.add(uri);
            shown.add(new Data_Model(uri.toString()));
        }
        adapter.notifyDataSetChanged();
        ViewUtils.showView(LVimages);
    }

    @Override
    void post() {
        Map<String, String> params = form(event_title, event_description, event_location.getText().toString().trim(),
                event_address, event_cityLocation);
        if (params == null) return;
        params.put("image_count", uploads.size() + "");
        for (int i = 0; i < uploads.size(); i++) params.put("image" + i, encode(uploads.get(i)));
        send(AppConfig.POST_EVENT_URL, params);
    }
}
