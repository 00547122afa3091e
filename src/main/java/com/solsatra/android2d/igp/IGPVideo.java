package com.solsatra.android2d.igp;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.igp.ui.GameItem;
import app.igp.ui.VideoCompletionListener;
import app.igp.ui.VideoErrorListener;
import app.igp.ui.VideoPreparedListener;

/**
 * Plays the trailer of the game at the GAME_INDEX extra (its extraUrl) over a loading indicator,
 * and closes when it ends or fails. A paused trailer resumes where it stopped.
 */
public class IGPVideo extends Activity {

    public VideoView videoView;
    public View loadingView;
    public int savedPosition = 0;
    public boolean videoPrepared = false;
    public boolean videoStarted = false;
    public GameItem game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int index = getIntent().getIntExtra("GAME_INDEX", -1);
        if (IGP.vGames == null || index < 0 || index >= IGP.vGames.size()) {
            finish();
            return;
        }
        game = IGP.vGames.get(index);

        FrameLayout layout = new FrameLayout(this);
        videoView = new VideoView(this);
        loadingView = new ProgressBar(this);
        layout.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        layout.addView(loadingView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(layout);

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setVideoURI(Uri.parse(game.extraUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // VideoView prepares again when the page comes back, and VideoPreparedListener seeks here.
        if (videoView != null && videoStarted)
            savedPosition = videoView.getCurrentPosition();
    }

    public void onPlaybackError() {
        finish();
    }
}
