/*
 * Listens for the init request's result: success marks the instance initialized and replays a
 * deferred pause or resume, while failure shows a toast. Both outcomes wake every task waiting on
 * initLock, and those tasks read initialized to decide whether to send.
 */
package gamecenter.internal;

import android.widget.Toast;

import app.callback.Listener;

import com.nearme.plugin.framework.LogUtils;

public final class InitCallback implements Listener {

    public final GameCenterInternal gameCenter;

    public InitCallback(GameCenterInternal gameCenter) {
        this.gameCenter = gameCenter;
    }

    @Override
    public void onEvent(String s, int requestCode) {
        // release init call on failure.
        synchronized (gameCenter.initLock) {
            gameCenter.initLock.notifyAll();
        }
        Toast.makeText(gameCenter.context, "init failed : " + s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String s) {
        // do pending pause or resume.
        synchronized (gameCenter.initLock) {
            gameCenter.initialized = true;
            gameCenter.initLock.notifyAll();
        }
        LogUtils.log("GCInternal", "init success.");
        // Sent once initialized is true, so it is not deferred again.
        if (Integer.MIN_VALUE != gameCenter.pendingRequestCode) {
            gameCenter.sendRequest(gameCenter.pendingRequestCode, null, null);
            gameCenter.pendingRequestCode = Integer.MIN_VALUE;
        }
    }
}
