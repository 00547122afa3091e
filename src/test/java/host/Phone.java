package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The phone the program runs on, as the host sets it up: its SIM card and the SMS it receives. */
public final class Phone {
    /** A SIM card of a test operator (United States, 310260), ready. */
    public static void insertSim() {
        insertSim("310260", "T-Mobile", "us");
    }

    /** A SIM card of the operator (MCC and MNC, its name, its country's ISO code), ready, with mobile data on LTE. */
    public static void insertSim(String operator, String name, String iso) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager shadow = shadowOf(app.getSystemService(TelephonyManager.class));
        shadow.setSimOperator(operator);
        shadow.setSimOperatorName(name);
        shadow.setNetworkOperatorName(name);
        shadow.setNetworkOperator(operator); // on its home network
        shadowOf(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setSubType(TelephonyManager.NETWORK_TYPE_LTE);
        shadow.setSimCountryIso(iso);
        shadow.setNetworkCountryIso(iso);
        shadow.setSimState(TelephonyManager.SIM_STATE_READY);
        shadow.setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc(operator.substring(0, 3))
                        .setMnc(operator.substring(3)).setCountryIso(iso).setCarrierName(name).buildSubscriptionInfo());
    }

    /** An incoming SMS, broadcast as the system does. */
    public static void receiveSms(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu(from, text)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
    }

    /**
     * The radio's report on the SMS the program sent last, to the sent intent it gave, with the result
     * (Activity.RESULT_OK or an SmsManager.RESULT_ERROR_* code); once per SMS. Returns the SMS reported, or
     * null when there is none new.
     */
    public static ShadowSmsManager.TextSmsParams reportSentSms(ShadowSmsManager.TextSmsParams reported, int result) {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        if (sms == null || sms == reported || sms.getSentIntent() == null)
            return null;
        Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, null, null, result, null, null);
        return sms;
    }

    /** An SMS-DELIVER PDU from the sender, with the text in UCS-2. */
    static byte[] pdu(String from, String text) {
        String digits = from.replace("+", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // no service centre
        out.write(0x04); // SMS-DELIVER
        out.write(digits.length());
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2)
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        out.write(0x00); // protocol
        out.write(0x08); // UCS-2
        for (int b : new int[] {0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00})
            out.write(b); // time stamp
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
