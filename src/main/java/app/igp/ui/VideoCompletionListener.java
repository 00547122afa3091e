package app.igp.ui;

import android.media.MediaPlayer;

import com.solsatra.android2d.igp.IGPVideo;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final IGPVideo video;

    public VideoCompletionListener(IGPVideo video) {
        this.video = video;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        video.finish();
    }
}
