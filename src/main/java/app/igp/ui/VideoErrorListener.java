/*
 * On a media player error it stops playback, lets the video screen handle the failure, and returns
 * true to mark the error as handled so the completion listener is not called as well.
 */
package app.igp.ui;

import android.media.MediaPlayer;

import com.solsatra.android2d.igp.IGPVideo;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final IGPVideo video;

    public VideoErrorListener(IGPVideo video) {
        this.video = video;
    }

    @Override
    public boolean onError(MediaPlayer m, int what, int extra) {
        video.videoView.stopPlayback();
        video.onPlaybackError();
        return true;
    }
}
