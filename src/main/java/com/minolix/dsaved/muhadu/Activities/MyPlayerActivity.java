/*
 * Plays a video from the address carried by the launching intent, with the platform's play, pause
 * and seek controls.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.minolix.dsaved.muhadu.R;

/**
 * Plays the event video whose URL comes in the "video" extra.
 */
public class MyPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_player);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring the controller to the video view places its controls over the video.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        // start may be called before the stream is prepared; VideoView begins playback once the
        // stream is ready.
        videoView.start();
    }
}
