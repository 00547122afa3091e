/*
 * Runs once the media player has prepared the video. It hides the loading indicator, positions and
 * starts playback, marks the video as prepared and started, and then sends one tracking event
 * about the game being viewed.
 */
package app.igp.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.solsatra.android2d.glot3.TrackingManager;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPVideo;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final IGPVideo video;

    public VideoPreparedListener(IGPVideo video) {
        this.video = video;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        video.loadingView.setVisibility(View.INVISIBLE);
        // A saved position above 0 resumes playback from there; otherwise playback seeks to 1 ms,
        // which is the start of the video.
        if (video.savedPosition > 0) {
            video.videoView.seekTo(video.savedPosition);
        } else {
            video.videoView.seekTo(1);
        }
        video.videoView.start();
        video.videoPrepared = true;
        video.videoStarted = true;
        // Any exception from tracking is caught and ignored, and playback has already started by
        // this point.
        try {
            if (IGPConfig.trackingEnabled && TrackingManager.GetManager() != null) {
                int platformEventId = 0;
                int accessEventId = 0;
                // Without detailed tracking both ids are sent as 0, but the event still carries
                // the game code, the game id and its 1-based list position.
                if (IGPConfig.trackingDetailed) {
                    accessEventId = video.game.accessType == 0 ? 234551 : 234552;
                    platformEventId = IGP.needsRefresh ? 234550 : 234549;
                }
                TrackingManager.AddEvent(51909, new Object[]{
                        Integer.valueOf(platformEventId),
                        IGP.groupName,
                        video.game.id,
                        Integer.valueOf(accessEventId),
                        Integer.valueOf(video.game.position + 1),
                        Integer.valueOf(353164),
                        Integer.valueOf(353169)});
            }
        } catch (Exception e) {
        }
    }
}
