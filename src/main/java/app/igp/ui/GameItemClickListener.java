/*
 * Handles taps on a game entry in the list. It looks up the tapped game by position in the
 * adapter's list and sends a tracking event whose action label depends on the game's extra URL,
 * its type and the close setting. It then navigates: type 2 games get a home screen shortcut to
 * their URL, and the URL is opened; other types start the screenshot screen, or the video screen
 * when a play control was tapped. Any exception on this path is caught and dropped, so a failure
 * leaves the tap with no effect.
 */
package app.igp.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.solsatra.android.GloftANPH.R;
import com.solsatra.android2d.glot3.TrackingManager;
import com.solsatra.android2d.igp.IGP;
import com.solsatra.android2d.igp.IGPGameAdapter;
import com.solsatra.android2d.igp.IGPScreenshot;
import com.solsatra.android2d.igp.IGPUtils;
import com.solsatra.android2d.igp.IGPVideo;

import java.util.List;

public class GameItemClickListener implements View.OnClickListener {
    public final IGPGameAdapter adapter;
    /**
     * Index into adapter.games, also passed on to the next screen as GAME_INDEX.
     */
    public final int position;

    public GameItemClickListener(IGPGameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.games == null) return;
            
            GameItem item = (GameItem) adapter.games.get(position);
            int jumpLabel = 0;
            // jumpLabel holds the game type; it stays 0 when the list slot is null.
            if (item != null) jumpLabel = item.type;

            // Tracking
            if (IGPConfig.trackingEnabled && item != null && TrackingManager.GetManager() != null) {
                int actionLabel = -1;
                // The label is chosen in order: a non-empty extra URL wins, then type 0 with
                // finish-on-close, then type 2, otherwise the default; e.g. a type 2 game with an
                // empty extra URL gets 303319.
                if (!item.extraUrl.equals("")) actionLabel = 353164;
                else if (jumpLabel == 0 && IGPConfig.finishOnClose) actionLabel = 216527;
                else if (jumpLabel == 2) actionLabel = 303319;
                else actionLabel = 216526;

                if (actionLabel != -1) {
                    int platformEventId = 0;
                    int accessEventId = 0;
                    // Platform and access ids are only filled in with detailed tracking; otherwise
                    // both are sent as 0.
                    if (IGPConfig.trackingDetailed) {
                        accessEventId = item.accessType == 0 ? 234551 : 234552;
                        platformEventId = IGP.platformFlag ? 234550 : 234549;
                    }
                    TrackingManager.AddEvent(51909, new Object[]{
                            Integer.valueOf(platformEventId),
                            IGP.gameCode,
                            item.id,
                            Integer.valueOf(accessEventId),
                            Integer.valueOf(item.position + 1),
                            Integer.valueOf(216525),
                            Integer.valueOf(actionLabel)});
                }
            }

            // Lógica de navegación
            if (jumpLabel == 2) {
                // API level 26 (O) and later request a pinned shortcut through ShortcutManager;
                // older levels broadcast the launcher's install-shortcut intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String url = item.url;
                    // The shortcut id is IGPConfig.customTitle, and that id is what the
                    // pinned-shortcut check below compares against.
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(adapter.activity.getBaseContext(), IGPConfig.customTitle)
                            .setShortLabel("LudiGames")
                            .setLongLabel("Click here for more HTML5 game")
                            .setIcon(Icon.createWithResource(adapter.activity.getBaseContext(), R.drawable.wigp_pzoo_shortcut))
                            .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            .build();
                    ShortcutManager mShortcutManager = adapter.activity.getBaseContext().getSystemService(ShortcutManager.class);
                    List<ShortcutInfo> pinnedShortcuts = mShortcutManager.getPinnedShortcuts();
                    
                    boolean isShortcutPinned = false;
                    // Linear scan that stops at the first pinned shortcut with the same id.
                    for (int i = 0; i < pinnedShortcuts.size() && !isShortcutPinned; i++) {
                        isShortcutPinned = pinnedShortcuts.get(i).getId().equals(shortcutInfo.getId());
                    }
                    
                    // A pin request is made only when the launcher supports pinning and this id is
                    // not pinned yet, and then the URL is stored in IGP.pendingShortcutUrl instead
                    // of being opened here; otherwise the URL opens right away.
                    if (mShortcutManager.isRequestPinShortcutSupported() && !isShortcutPinned) {
                        Intent pinnedShortcutCallbackIntent = mShortcutManager.createShortcutResultIntent(shortcutInfo);
                        // The broadcast wraps the shortcut result intent, so the callback fires
                        // once the pin request is accepted.
                        PendingIntent successCallback = PendingIntent.getBroadcast(adapter.activity.getBaseContext(), 0, pinnedShortcutCallbackIntent, 0);
                        mShortcutManager.requestPinShortcut(shortcutInfo, successCallback.getIntentSender());
                        IGP.pendingShortcutUrl = url;
                    } else {
                        IGPUtils.onGotoWapshop(adapter.activity, url);
                    }
                } else {
                    String url = item.url;
                    SharedPreferences prefs = adapter.activity.getPreferences(Context.MODE_PRIVATE);
                    // A private preference flag makes the install broadcast happen only once for
                    // this activity's preferences, while the URL is opened on every tap.
                    if (!prefs.getBoolean("LudiGames", false)) {
                        Intent addIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Intent i = new Intent();
                        i.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addIntent);
                        i.putExtra(Intent.EXTRA_SHORTCUT_NAME, "LudiGames");
                        i.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(adapter.activity.getBaseContext(), R.drawable.wigp_pzoo_shortcut));
                        // Asks the launcher not to add a second copy of the same shortcut.
                        i.putExtra("duplicate", false);
                        i.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        adapter.activity.getBaseContext().sendBroadcast(i);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean("LudiGames", true);
                        edit.commit();
                    }
                    IGPUtils.onGotoWapshop(adapter.activity, url);
                }
            } else {
                // Any type other than 2 goes to the screenshot screen by default.
                Intent newIntent = new Intent(adapter.activity, IGPScreenshot.class);
                // El botón de reproducir abre el vídeo
                if (v.getId() == R.id.play_bt || v.getId() == R.id.tv_play) {
                    newIntent = new Intent(adapter.activity, IGPVideo.class);
                }
                // SINGLE_TOP and REORDER_TO_FRONT reuse an existing instance of the target screen
                // instead of stacking a new one; it reads the index and type from the extras.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                newIntent.putExtra("GAME_INDEX", position);
                newIntent.putExtra("GAME_TYPE", jumpLabel);
                adapter.activity.startActivity(newIntent);
            }
        } catch (Exception e) {
        }
    }
}
