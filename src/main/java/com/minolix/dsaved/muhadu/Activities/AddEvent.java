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

import butterknife.BindView;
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
    @BindView(R.id.image_recyclerView)
    RecyclerView StaggeredRecyclerView;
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
    public void onClick(View view) {
        switch (view.getId()) {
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
                super.onClick(view);
        }
    }

    /** Called by post_image_select_adapter after it removed the shown image at position. */
    public void removeImage(int position) {
        uploads.remove(position);
        if (uploads.isEmpty()) {
            ViewUtils.goneView(LVimages);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGES) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        ClipData clip = data.getClipData();
        for (int i = 0, count = clip == null ? 1 : clip.getItemCount(); i < count; i++) {
            Uri uri = clip == null ? data.getData() : clip.getItemAt(i).getUri();
            if (uri == null) {
                continue;
            }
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
        if (params == null) {
            return;
        }
        params.put("image_count", uploads.size() + "");
        for (int i = 0; i < uploads.size(); i++) {
            params.put("image" + i, encode(uploads.get(i)));
        }
        send(AppConfig.POST_EVENT_URL, params);
    }
}
