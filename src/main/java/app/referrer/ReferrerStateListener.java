/*
 * Declares callbacks for when a referrer service connection finishes setup or disconnects.
 */
package app.referrer;

public interface ReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();

}
