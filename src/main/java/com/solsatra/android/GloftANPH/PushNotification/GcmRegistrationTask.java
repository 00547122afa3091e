/*
 * Registers the device for Google Cloud Messaging in the background and stores the returned
 * registration id through SimplifiedAndroidUtils. The GoogleCloudMessaging client is created
 * lazily on the shared utils object and reused on later runs.
 */
package com.solsatra.android.GloftANPH.PushNotification;

import android.os.Bundle;

import com.solsatra.android.GloftANPH.GLUtils.SUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

class GcmRegistrationTask extends AsyncTask<Bundle, Void, Integer> {

        final SimplifiedAndroidUtils utils;

        GcmRegistrationTask(SimplifiedAndroidUtils utils) {
            this.utils = utils;
        }

        @Override
        protected Integer doInBackground(Bundle bundle) {
            String GCMregistrationId = "";
            // Any exception, including a failed registration, is swallowed, so no id is stored and
            // the task still returns 0.
            try {
                // Reuses the client kept on utils and creates it from the application context only
                // on first use.
                if (utils.gcmClient == null) {
                    utils.gcmClient = GoogleCloudMessaging.getInstance(SUtils
                            .getApplicationContext());
                }

                GCMregistrationId = utils.gcmClient
                        .register("YOUR_GCM_SENDER_ID");

                SimplifiedAndroidUtils.setGCMRegistrationId(
                        SUtils.getApplicationContext(), GCMregistrationId);

            } catch (Exception e) {
            }
            return new Integer(0);
        }
    }
