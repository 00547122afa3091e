/*
 * Runs one request on the shared executor: it waits for a service connection, then waits for init
 * unless the code is in initAllowedCodes, registers the listener, and sends the Fingerprint with
 * replyMessenger as replyTo. Every failure is reported to the listener through postResult with
 * code 1010 rather than thrown. The waits end only when handler runs bindRetryTask or
 * initTimeoutTask, or a connection or init result notifies.
 */
package gamecenter.internal;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import app.callback.Listener;
import app.model.Fingerprint;

import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.plugin.framework.LogUtils;

public final class SendRequestTask implements Runnable {

    public final GameCenterInternal gameCenter;
    public final Fingerprint fingerprint;
    public final Listener listener;

    public SendRequestTask(GameCenterInternal gameCenter, Fingerprint fingerprint, Listener listener) {
        this.gameCenter = gameCenter;
        this.fingerprint = fingerprint;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogUtils.log("GCInternal", "begin send request " + fingerprint.version);
        boolean isRequestSend = false;
        if (gameCenter.serviceMessenger == null) {
            try {
                // when execute run, service has not connected, wait 1s or until connected.
                synchronized (gameCenter.bindLock) {
                    // Rechecked under the lock, so a connection whose notifyAll has already
                    // happened cannot leave this thread waiting.
                    if (gameCenter.serviceMessenger == null) {
                        // The wait ends when onServiceConnected or bindRetryTask's give-up branch
                        // notifies bindLock.
                        gameCenter.handler.postDelayed(gameCenter.bindRetryTask, 1000L);
                        gameCenter.bindLock.wait();
                    }
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        if (gameCenter.serviceMessenger != null) {

            // wait for init unless the request may be sent before init has completed.
            if (!gameCenter.initialized && !GameCenterInternal.initAllowedCodes.contains(fingerprint.version)) {
                try {
                    synchronized (gameCenter.initLock) {
                        if (!gameCenter.initialized) {
                            // initTimeoutTask wakes this after 5 s if init has not succeeded;
                            // InitCallback wakes it earlier on success or failure.
                            gameCenter.handler.postDelayed(gameCenter.initTimeoutTask, 5000L);
                            gameCenter.initLock.wait();
                        }
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                // Covers timeout, failed init and interrupt alike: the request is dropped.
                if (!gameCenter.initialized) {
                    LogUtils.log("GCInternal", "failed send request " + fingerprint.version
                            + " for init not accomplished.");
                    if (null != listener) {
                        GameCenterInternal.postResult(gameCenter, listener, "failed for init not accomplished.",
                                1010);
                    }
                    return;
                }
            }

            if (null != listener) {
                // replyMessenger looks up replies by slot.offset, so this seed must come back
                // there. The same listener used twice in one millisecond gives the same key and a
                // single entry.
                fingerprint.seed = System.currentTimeMillis() + listener.hashCode();
                // register the callback under the request id
                LongSparseArray<Listener> pending = GameCenterInternal.callbacks;
                long key = fingerprint.seed;
                // Sorted insert: an existing key is overwritten, a DELETED slot at the insertion
                // point is reused, and otherwise the arrays are compacted when full, grown, and
                // shifted right by one. Example: keys [10, 30], size 2, key 20; the search returns
                // ~1, so index 1, 30 moves to slot 2 and 20 goes into slot 1.
                int index = LongSparseArray.ContainerHelpers.binarySearch(pending.keys, pending.size, key);
                if (index >= 0) {
                    pending.values[index] = listener;
                } else {
                    index = ~index;
                    if (index < pending.size && pending.values[index] == LongSparseArray.DELETED) {
                        pending.keys[index] = key;
                        pending.values[index] = listener;
                    } else {
                        if (pending.garbage && pending.size >= pending.keys.length) {
                            pending.gc();
                            // gc moves entries, so the insertion point is searched again.
                            index = ~LongSparseArray.ContainerHelpers.binarySearch(pending.keys, pending.size, key);
                        }
                        if (pending.size >= pending.keys.length) {
                            int newSize = LongSparseArray.ContainerHelpers.idealLongArraySize(pending.size + 1);
                            long[] newKeys = new long[newSize];
                            Object[] newValues = new Object[newSize];
                            System.arraycopy(pending.keys, 0, newKeys, 0, pending.keys.length);
                            System.arraycopy(pending.values, 0, newValues, 0, pending.values.length);
                            pending.keys = newKeys;
                            pending.values = newValues;
                        }
                        if (pending.size - index != 0) {
                            System.arraycopy(pending.keys, index, pending.keys, index + 1, pending.size - index);
                            System.arraycopy(pending.values, index, pending.values, index + 1, pending.size - index);
                        }
                        pending.keys[index] = key;
                        pending.values[index] = listener;
                        pending.size++;
                    }
                }
            }
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putSerializable("requst", fingerprint);
            msg.obj = data;
            msg.replyTo = gameCenter.replyMessenger;
            try {
                gameCenter.serviceMessenger.send(msg);
                isRequestSend = true;
            } catch (RemoteException e) {
                LogUtils.log("GCInternal", "send PRC request error:" + e.getMessage());
                // The callback is removed so a late reply cannot reach a listener that already got
                // the failure.
                if (null != listener) {
                    GameCenterInternal.postResult(gameCenter, listener, "failed for RemoteException.",
                            1010);
                    GameCenterInternal.callbacks.delete(fingerprint.seed);
                }
                try {
                    gameCenter.unbindService();
                } catch (Exception e1) {
                    gameCenter.serviceMessenger = null;
                }
            }
        } else {
            LogUtils.log("GCInternal", "failed send request " + fingerprint.version + " for service is null.");
            if (null != listener) {
                GameCenterInternal.postResult(gameCenter, listener, "failed for service is null.",
                        1010);
            }
        }
        if (isRequestSend) {
            LogUtils.log("GCInternal", "finish send request " + fingerprint.version);
        }
    }

}
