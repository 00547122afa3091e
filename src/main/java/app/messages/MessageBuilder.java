/*
 * Static helpers that build Bundles, join strings and append to StringBuilders, several of them
 * also writing the built text to SMSUtils.log. Helpers that take a StringBuilder change the
 * caller's builder, so its text grows across calls. The ones that return a String take a toString
 * snapshot after appending. PermissionDialogTask puts together its dialog text with startBuilder,
 * appendResourceString and concatStrings.
 */
package app.messages;

import android.app.Activity;
import android.os.Bundle;

import com.solsatra.android.GloftANPH.SMSUtils;

public class MessageBuilder {

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps around to a negative value.
     */
    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static Bundle makeBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static StringBuilder startBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder joinToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Appends value to sb and logs all of sb, then returns a new builder that holds only s; sb
     * keeps the appended text. For example, sb "ok=" with true and s "x" logs "ok=true" and
     * returns a builder containing "x".
     */
    public static StringBuilder appendBoolLogAndStart(StringBuilder sb, boolean value, String s) {
        StringBuilder result = sb.append(value);
        SMSUtils.log(result.toString());
        return new StringBuilder().append(s);
    }

    public static void logStringInt(String s, int value) {
        SMSUtils.log(s + value);
    }

    public static void logConcat(String a, String b) {
        SMSUtils.log(a + b);
    }

    public static void appendIntAndLog(StringBuilder sb, int value) {
        StringBuilder result = sb.append(value);
        SMSUtils.log(result.toString());
    }

    public static void appendStringAndLog(StringBuilder sb, String value) {
        StringBuilder result = sb.append(value);
        SMSUtils.log(result.toString());
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static StringBuilder appendBoolAndText(StringBuilder sb, boolean value, String s) {
        return sb.append(value).append(s);
    }

    public static void appendBoolAndLog(StringBuilder sb, boolean value) {
        StringBuilder result = sb.append(value);
        SMSUtils.log(result.toString());
    }

    /**
     * Looks up resId through the activity and appends that string to sb, returning sb's full text,
     * so any earlier contents come first.
     */
    public static String appendResourceString(Activity activity, int resId, StringBuilder sb) {
        StringBuilder result = sb.append(activity.getString(resId));
        return result.toString();
    }

    public static String concatStringInt(String a, int b) {
        return a + b;
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendBinaryString(String digits, String length, StringBuilder sb) {
        sb.append(com.solsatra.android2d.iap.utils.SMSUtils.generateBinaryString(digits, length));
        return sb.toString();
    }

    public static String appendTwoAndGet(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
