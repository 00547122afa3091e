/*
 * Runs a permission flow as an activity. It reads a permission list from its launch intent and
 * keeps only the permissions still ungranted whose UtilsWrapper request counters allow another
 * ask. It then shows localized, non-cancelable dialogs that request them, explain them again, or
 * send the user to the app's settings page. Each system answer is written back into UtilsWrapper
 * flags and a per-permission denied preference, then requestPendingPermissions re-checks what
 * remains and repeats until nothing is pending or the user continues, ending with RESULT_OK.
 * Dialog text comes from a table of string resource ids with one row per language code, chosen by
 * languageIndex, which upDateLanguageIndex must set before any dialog is built; static getters
 * expose the same texts through MainActivity's context.
 */
package com.solsatra.android.GloftANPH;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.wrapper.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance handles one permission list passed in the "permission" extra. Every dialog
 * attaches to this activity, while state shared with other code lives in the static fields below.
 */
public class GamePermission extends Activity
{

    /**
     * Entry point called from onCreate. A null array does nothing and leaves the activity open
     * without a dialog. Otherwise it picks one of three outcomes: a settings redirect when a
     * pending permission can no longer be asked, a first explanation dialog when asking is
     * allowed, or finishing at once.
     */
    public void handleRequestedPermissions(String[] paramArrayOfString)
    {
        if (paramArrayOfString != null)
        {
            // Must run first, because every dialog below indexes stringResourceIds by
            // languageIndex.
            upDateLanguageIndex();
            pendingPermissions = null;
            // Threshold 0 keeps an ungranted permission only while its UtilsWrapper request
            // counter is at least 1. The result is stored in the static field so later dialogs and
            // requestPendingPermissions work from the same list.
            pendingPermissions = filterRequiredPermissions(paramArrayOfString, 0);
            // Example: storage was denied earlier and the platform now reports no rationale, so
            // isPermissionRequestAllowed returns false and the settings dialog is shown instead of
            // a system prompt.
            if (pendingPermissions != null && !isPermissionRequestAllowed(pendingPermissions))
            {
                showSettingsRedirectDialog(pendingPermissions);
            }
            else if (isPermissionRequestAllowed(paramArrayOfString))
            {
                // The explanation receives the full input array, not the filtered one, so its text
                // and its request cover every permission passed in. This branch is also taken when
                // nothing is pending and no input permission is blocked.
                showBeginExplainDialog(paramArrayOfString);
            }
            else
            {
                // Reached when the input contains a blocked permission but no pending one is
                // blocked, for instance because the blocked one has since been granted. -1 is
                // Activity.RESULT_OK.
                setResult(-1);
                finish();
            }
        }
    }

    /**
     * Returns the ungranted permissions among five known names whose UtilsWrapper request counter
     * is greater than paramInt, in input order. Unknown names are dropped and duplicates in the
     * input are kept. Returns null, never an empty array, when none qualify, when the input is
     * null, or when an exception is thrown. Example: location denied with
     * locationPermissionRequestCount 1 is kept for paramInt 0 but dropped for paramInt 1, which
     * lets callers tell a counter of 1 from a counter of 2 or more.
     */
    public String[] filterRequiredPermissions(String[] paramArrayOfString, int paramInt)
    {
        String[] arrayOfString2 = null;
        List localArrayList = new ArrayList();
        try
        {
            if (paramArrayOfString != null)
            {
                for (String str : paramArrayOfString)
                {
                    // Granted permissions are skipped before any counter is checked, so a granted
                    // permission never appears here, however high its counter.
                    if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Each of the five checks pairs one permission name with its own counter.
                        // The counters are only read here, never changed.
                        if ((str.equals("android.permission.READ_PHONE_STATE")) && (UtilsWrapper.phonePermissionRequestCount > paramInt))
                        {
                            localArrayList.add("android.permission.READ_PHONE_STATE");
                            Log.d("Permission", "Require Permission:" + "android.permission.READ_PHONE_STATE");
                        }
                        if ((str.equals("android.permission.WRITE_EXTERNAL_STORAGE")) && (UtilsWrapper.storagePermissionRequestCount > paramInt))
                        {
                            localArrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                            Log.d("Permission", "Require Permission:" + "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if ((str.equals("android.permission.ACCESS_COARSE_LOCATION")) && (UtilsWrapper.locationPermissionRequestCount > paramInt))
                        {
                            localArrayList.add("android.permission.ACCESS_COARSE_LOCATION");
                            Log.d("Permission", "Require Permission:" + "android.permission.ACCESS_COARSE_LOCATION");
                        }
                        if ((str.equals("android.permission.SEND_SMS")) && (UtilsWrapper.sendSmsPermissionRequestCount > paramInt))
                        {
                            localArrayList.add("android.permission.SEND_SMS");
                            Log.d("Permission", "Require Permission:" + "android.permission.SEND_SMS");
                        }
                        if ((str.equals("android.permission.GET_ACCOUNTS")) && (UtilsWrapper.accountsPermissionRequestCount > paramInt))
                        {
                            localArrayList.add("android.permission.GET_ACCOUNTS");
                            Log.d("Permission", "Require Permission:" + "android.permission.GET_ACCOUNTS");
                        }
                    }
                }
            }
            // Turning an empty list into null lets callers test for "nothing pending" with a
            // single null check.
            arrayOfString2 = localArrayList.size() > 0 ? (String[]) localArrayList.toArray(new String[localArrayList.size()]) : null;
        }
        catch (Exception localException)
        {
            // The exception is only printed. arrayOfString2 keeps its null value, so callers see
            // the same result as when nothing is pending.
            localException.printStackTrace();
        }
        return arrayOfString2;
    }

    /**
     * Returns false as soon as one permission both carries the stored denied flag and gets false
     * from shouldShowRequestPermissionRationale. A denied permission for which the platform
     * reports no rationale is treated as one that can no longer be asked. Otherwise it returns
     * true, including for an empty array. The denied flag is written by onRequestPermissionsResult
     * under the same key and permission name.
     */
    public boolean isPermissionRequestAllowed(String[] paramArrayOfString)
    {
        boolean i;
        boolean j;
        for (int k = 0;  k < paramArrayOfString.length; k++)
        {
            // The default is false, so a permission that was never answered does not block the
            // request.
            i = UtilsWrapper.getPreferenceBoolean("game_permission_denied", false, paramArrayOfString[k]);
            if ((!shouldShowRequestPermissionRationale(paramArrayOfString[k])) && (i))
            {
                j = false;
                return j;
            }
        }
        j = true;
        return j;
    }

    /**
     * First dialog of the flow. The message joins one explanation per known permission from
     * columns 25 to 29, each followed by a blank line; when UtilsWrapper.smsAndPhoneRequested is
     * set, the single column 34 text is used instead. Its only button calls requestPermissions
     * with request code 0, whose answer arrives in onRequestPermissionsResult.
     */
    public void showBeginExplainDialog(String[] PermissionsGroup)
    {
        String ExplainText = "";
        Log.d("Permission", "Show begin explain dialog with language:" + languageCodes[languageIndex]);
        if (UtilsWrapper.smsAndPhoneRequested)
        {
            ExplainText = ExplainText + getString( stringResourceIds[languageIndex][34]);
        } else {
                for (int i = 0; i < PermissionsGroup.length; i++) {
                    if (PermissionsGroup[i].equals("android.permission.READ_PHONE_STATE"))
                    {
                        ExplainText = ExplainText + getString( stringResourceIds[languageIndex][25]);
                    }
                    if (PermissionsGroup[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                    {
                        ExplainText = ExplainText + getString( stringResourceIds[languageIndex][26]);
                    }
                    if (PermissionsGroup[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
                    {
                        ExplainText = ExplainText + getString(stringResourceIds[languageIndex][27]);
                    }
                    if (PermissionsGroup[i].equals("android.permission.SEND_SMS"))
                    {
                        ExplainText = ExplainText + getString( stringResourceIds[languageIndex][28]);
                    }
                    if (PermissionsGroup[i].equals("android.permission.GET_ACCOUNTS"))
                    {
                        ExplainText = ExplainText + getString( stringResourceIds[languageIndex][29]);
                    }
                    // The separator is added for every entry, including a name that matches none
                    // of the checks above, so the message can end with several blank lines.
                    ExplainText = ExplainText + "\n\n";
                }
            }
            // The custom title is a gray strip with white, centered, size 20 text from column 30,
            // built the same way in every dialog of this class.
            TextView tv = new TextView(this);
            tv.setText(getString( stringResourceIds[languageIndex][30]));
            tv.setBackgroundColor(Color.GRAY);
            tv.setPadding(10, 10, 10, 10);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(20);
            // Captured for the key listener: column 24 is the text shown when a long press of the
            // search key is caught.
            String cannot_go_back_text = getString( stringResourceIds[languageIndex][24]);
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setPositiveButton(getString( stringResourceIds[languageIndex][31]),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // PermissionsGroup is the array passed to this method, so the
                                    // system is asked for every permission it lists, granted or
                                    // not.
                                    GamePermission.this.requestPermissions(PermissionsGroup, 0);
                                }
                            })
                    .setIcon(getDrawable(2130837660))
                    .setCustomTitle(tv)
                    .setMessage(ExplainText)
                    .create();
            // The dialog cannot be cancelled and ignores touches outside it, so its button is the
            // only way to close it.
            ad.setCancelable(false);
            ad.setCanceledOnTouchOutside(false);
            // Returning true consumes every key, back included, so no key can dismiss the dialog.
            // Only a long press of the search key gets feedback: a toast whose duration 0 is
            // Toast.LENGTH_SHORT.
            ad.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.isLongPress()))
                    {
                        Toast.makeText(GamePermission.this.getApplicationContext(), cannot_go_back_text, 0).show();
                    }
                    return true;
                }
            });
            ad.show();
    }

    /**
     * Order must match the rows of stringResourceIds: index i here selects row i there, and
     * upDateLanguageIndex searches this array for the code it derives. There are 18 codes and 18
     * rows.
     */
    public static  String[] languageCodes = new String[]
    {
        "EN", "FR", "DE", "IT", "SP", "JP", "KR", "BR", "PT", "RU",
                "PL", "TR", "AR", "TH", "VI", "SC", "ES_LATAM", "CN"
    };
    /**
     * Shared by the dialogs and the static text getters. Its initial 0 selects the EN row until
     * upDateLanguageIndex runs.
     */
    public static int languageIndex = 0;
    /**
     * Last list computed by handleRequestedPermissions. The retry and settings dialogs and
     * requestPendingPermissions re-filter this list rather than their argument when choosing
     * buttons and texts.
     */
    public static String[] pendingPermissions;
    /**
     * Becomes true only after the settings screen has been launched. handleResumeEvent reads and
     * clears it, and onCreate resets it.
     */
    public static boolean openSetting = false;
    /**
     * String resource ids with one row per entry of languageCodes and 35 columns per row. Each
     * column holds the same text in every language, so a method reads a fixed column, for example
     * 24 for the cannot-go-back text.
     */
    public static  int[][] stringResourceIds = {
            {2131231729, 2131231135, 2131231405, 2131231711, 2131231207, 2131231369, 2131231675,
            2131231765, 2131231639, 2131231747, 2131231171, 2131231387, 2131231261, 2131231315, 2131231243, 2131231297,
            2131231225, 2131231351, 2131231459, 2131231513, 2131231441, 2131231495, 2131231423, 2131231333, 2131231153,
            2131231567, 2131231621, 2131231549, 2131231603, 2131231531, 2131231693, 2131231657, 2131231279, 2131231477,
            2131231585},
            {2131231732, 2131231138, 2131231408, 2131231714, 2131231210, 2131231372, 2131231678, 2131231768, 2131231642,
            2131231750, 2131231174, 2131231390, 2131231264, 2131231318, 2131231246, 2131231300, 2131231228, 2131231354,
            2131231462, 2131231516, 2131231444, 2131231498, 2131231426, 2131231336, 2131231156, 2131231570, 2131231624,
            2131231552, 2131231606, 2131231534, 2131231696, 2131231660, 2131231282, 2131231480, 2131231588},
            {2131231728, 2131231134, 2131231404, 2131231710, 2131231206, 2131231368, 2131231674, 2131231764, 2131231638,
            2131231746, 2131231170, 2131231386, 2131231260, 2131231314, 2131231242, 2131231296, 2131231224, 2131231350,
            2131231458, 2131231512, 2131231440, 2131231494, 2131231422, 2131231332, 2131231152, 2131231566, 2131231620,
            2131231548, 2131231602, 2131231530, 2131231692, 2131231656, 2131231278, 2131231476, 2131231584},
            {2131231733, 2131231139, 2131231409, 2131231715, 2131231211, 2131231373, 2131231679, 2131231769, 2131231643,
            2131231751, 2131231175, 2131231391, 2131231265, 2131231319, 2131231247, 2131231301, 2131231229, 2131231355,
            2131231463, 2131231517, 2131231445, 2131231499, 2131231427, 2131231337, 2131231157, 2131231571, 2131231625,
            2131231553, 2131231607, 2131231535, 2131231697, 2131231661, 2131231283, 2131231481, 2131231589},
            {2131231730, 2131231136, 2131231406, 2131231712, 2131231208, 2131231370, 2131231676, 2131231766, 2131231640,
            2131231748, 2131231172, 2131231388, 2131231262, 2131231316, 2131231244, 2131231298, 2131231226, 2131231352,
            2131231460, 2131231514, 2131231442, 2131231496, 2131231424, 2131231334, 2131231154, 2131231568, 2131231622,
            2131231550, 2131231604, 2131231532, 2131231694, 2131231658, 2131231280, 2131231478, 2131231586},
            {2131231734, 2131231140, 2131231410, 2131231716, 2131231212, 2131231374, 2131231680, 2131231770, 2131231644,
            2131231752, 2131231176, 2131231392, 2131231266, 2131231320, 2131231248, 2131231302, 2131231230, 2131231356,
            2131231464, 2131231518, 2131231446, 2131231500, 2131231428, 2131231338, 2131231158, 2131231572, 2131231626,
            2131231554, 2131231608, 2131231536, 2131231698, 2131231662, 2131231284, 2131231482, 2131231590},
            {2131231735, 2131231141, 2131231411, 2131231717, 2131231213, 2131231375, 2131231681, 2131231771, 2131231645,
            2131231753, 2131231177, 2131231393, 2131231267, 2131231321, 2131231249, 2131231303, 2131231231, 2131231357,
            2131231465, 2131231519, 2131231447, 2131231501, 2131231429, 2131231339, 2131231159, 2131231573, 2131231627,
            2131231555, 2131231609, 2131231537, 2131231699, 2131231663, 2131231285, 2131231483, 2131231591},
            {2131231726, 2131231132, 2131231402, 2131231708, 2131231204, 2131231366, 2131231672, 2131231762, 2131231636,
            2131231744, 2131231168, 2131231384, 2131231258, 2131231312, 2131231240, 2131231294, 2131231222, 2131231348,
            2131231456, 2131231510, 2131231438, 2131231492, 2131231420, 2131231330, 2131231150, 2131231564, 2131231618,
            2131231546, 2131231600, 2131231528, 2131231690, 2131231654, 2131231276, 2131231474, 2131231582},
            {2131231737, 2131231143, 2131231413, 2131231719, 2131231215, 2131231377, 2131231683, 2131231773, 2131231647,
            2131231755, 2131231179, 2131231395, 2131231269, 2131231323, 2131231251, 2131231305, 2131231233, 2131231359,
            2131231467, 2131231521, 2131231449, 2131231503, 2131231431, 2131231341, 2131231161, 2131231575, 2131231629,
            2131231557, 2131231611, 2131231539, 2131231701, 2131231665, 2131231287, 2131231485, 2131231593},
            {2131231738, 2131231144, 2131231414, 2131231720, 2131231216, 2131231378, 2131231684, 2131231774, 2131231648,
            2131231756, 2131231180, 2131231396, 2131231270, 2131231324, 2131231252, 2131231306, 2131231234, 2131231360,
            2131231468, 2131231522, 2131231450, 2131231504, 2131231432, 2131231342, 2131231162, 2131231576, 2131231630,
            2131231558, 2131231612, 2131231540, 2131231702, 2131231666, 2131231288, 2131231486, 2131231594},
            {2131231736, 2131231142, 2131231412, 2131231718, 2131231214, 2131231376, 2131231682, 2131231772, 2131231646,
            2131231754, 2131231178, 2131231394, 2131231268, 2131231322, 2131231250, 2131231304, 2131231232, 2131231358,
            2131231466, 2131231520, 2131231448, 2131231502, 2131231430, 2131231340, 2131231160, 2131231574, 2131231628,
            2131231556, 2131231610, 2131231538, 2131231700, 2131231664, 2131231286, 2131231484, 2131231592},
            {2131231741, 2131231147, 2131231417, 2131231723, 2131231219, 2131231381, 2131231687, 2131231777, 2131231651,
            2131231759, 2131231183, 2131231399, 2131231273, 2131231327, 2131231255, 2131231309, 2131231237, 2131231363,
            2131231471, 2131231525, 2131231453, 2131231507, 2131231435, 2131231345, 2131231165, 2131231579, 2131231633,
            2131231561, 2131231615, 2131231543, 2131231705, 2131231669, 2131231291, 2131231489, 2131231597},
            {2131231725, 2131231131, 2131231401, 2131231707, 2131231203, 2131231365, 2131231671, 2131231761, 2131231635,
            2131231743, 2131231167, 2131231383, 2131231257, 2131231311, 2131231239, 2131231293, 2131231221, 2131231347,
            2131231455, 2131231509, 2131231437, 2131231491, 2131231419, 2131231329, 2131231149, 2131231563, 2131231617,
            2131231545, 2131231599, 2131231527, 2131231689, 2131231653, 2131231275, 2131231473, 2131231581},
            {2131231740, 2131231146, 2131231416, 2131231722, 2131231218, 2131231380, 2131231686, 2131231776, 2131231650,
            2131231758, 2131231182, 2131231398, 2131231272, 2131231326, 2131231254, 2131231308, 2131231236, 2131231362,
            2131231470, 2131231524, 2131231452, 2131231506, 2131231434, 2131231344, 2131231164, 2131231578, 2131231632,
            2131231560, 2131231614, 2131231542, 2131231704, 2131231668, 2131231290, 2131231488, 2131231596},
            {2131231742, 2131231148, 2131231418, 2131231724, 2131231220, 2131231382, 2131231688, 2131231778, 2131231652,
            2131231760, 2131231184, 2131231400, 2131231274, 2131231328, 2131231256, 2131231310, 2131231238, 2131231364,
            2131231472, 2131231526, 2131231454, 2131231508, 2131231436, 2131231346, 2131231166, 2131231580, 2131231634,
            2131231562, 2131231616, 2131231544, 2131231706, 2131231670, 2131231292, 2131231490, 2131231598},
            {2131231739, 2131231145, 2131231415, 2131231721, 2131231217, 2131231379, 2131231685, 2131231775, 2131231649,
            2131231757, 2131231181, 2131231397, 2131231271, 2131231325, 2131231253, 2131231307, 2131231235, 2131231361,
            2131231469, 2131231523, 2131231451, 2131231505, 2131231433, 2131231343, 2131231163, 2131231577, 2131231631,
            2131231559, 2131231613, 2131231541, 2131231703, 2131231667, 2131231289, 2131231487, 2131231595},
            {2131231731, 2131231137, 2131231407, 2131231713, 2131231209, 2131231371, 2131231677, 2131231767, 2131231641,
            2131231749, 2131231173, 2131231389, 2131231263, 2131231317, 2131231245, 2131231299, 2131231227, 2131231353,
            2131231461, 2131231515, 2131231443, 2131231497, 2131231425, 2131231335, 2131231155, 2131231569, 2131231623,
            2131231551, 2131231605, 2131231533, 2131231695, 2131231659, 2131231281, 2131231479, 2131231587},
            {2131231727, 2131231133, 2131231403, 2131231709, 2131231205, 2131231367, 2131231673, 2131231763, 2131231637,
            2131231745, 2131231169, 2131231385, 2131231259, 2131231313, 2131231241, 2131231295, 2131231223, 2131231349,
            2131231457, 2131231511, 2131231439, 2131231493, 2131231421, 2131231331, 2131231151, 2131231565, 2131231619,
            2131231547, 2131231601, 2131231529, 2131231691, 2131231655, 2131231277, 2131231475, 2131231583}};

    /**
     * Static form of the column 24 text, resolved through MainActivity's context so it works
     * without an instance of this activity. The language follows the last upDateLanguageIndex
     * call.
     */
    public static String getCannotGoBackText()
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][24]);
    }

    public static boolean resultSent = false;

    /**
     * Shown when a pending permission can no longer be requested. It re-filters pendingPermissions
     * with threshold 1 to choose one of two dialogs. If any ungranted permission still has a
     * counter of 2 or more, it shows a short notice with one button that ends the activity.
     * Otherwise it shows a per-permission message with one button that opens this app's page in
     * system settings and one that ends the activity. The argument is used only for the second
     * dialog's text.
     */
    public void showSettingsRedirectDialog(String[] paramArrayOfString)
    {

        String SettingText = "";
        // Uses the static list, not paramArrayOfString. Example: storage pending with
        // storagePermissionRequestCount 2 gives a non-null result and the short notice; with a
        // count of 1 the result is null and the settings dialog is built.
        String[] arrayOfString = filterRequiredPermissions(pendingPermissions, 1);
        String cannot_go_back_text = getString( stringResourceIds[languageIndex][24]);
        Log.d("Permission", "Show redirect dialog with language:" + languageCodes[languageIndex]);
        TextView tv = new TextView(this);
        // Column 4 title, replaced by column 30 in the settings variant below.
        tv.setText(getString( stringResourceIds[languageIndex][4]));
        tv.setBackgroundColor(Color.GRAY);
        tv.setPadding(10, 10, 10, 10);
        // 17 is Gravity.CENTER, matching the other dialogs.
        tv.setGravity(17);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        if (arrayOfString != null)
        {
            // Short notice: the column 11 text with a single column 2 button.
            SettingText = "" + getString( stringResourceIds[languageIndex][11]);
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setPositiveButton(getString( stringResourceIds[languageIndex][2]),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Ends the activity with -1 (RESULT_OK) while the permission
                                    // stays ungranted.
                                    GamePermission.this.setResult(-1);
                                    GamePermission.this.finish();
                                }
                            })
                    .setIcon(getDrawable(2130837660))
                    .setCustomTitle(tv)
                    .setMessage(SettingText)
                    .create();
            ad.setCancelable(false);
            ad.setCanceledOnTouchOutside(false);
            ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.isLongPress()))
                    {
                        Toast.makeText(GamePermission.this.getApplicationContext(), cannot_go_back_text, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
            ad.show();
        }
        else
        {
            if (UtilsWrapper.smsAndPhoneRequested)
            {
                // The combined SMS and phone text in column 32 replaces the per-permission lines.
                SettingText = "" + getString( stringResourceIds[languageIndex][32]);
            }
            else {
                    // One line per permission from columns 12 to 16, each followed by a blank
                    // line, in array order.
                    for (int i = 0; i < paramArrayOfString.length; i++)
                    {
                        if (paramArrayOfString[i].equals("android.permission.READ_PHONE_STATE"))
                        {
                            SettingText = SettingText + getString( stringResourceIds[languageIndex][12]);
                        }
                        if (paramArrayOfString[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                        {
                            SettingText = SettingText + getString( stringResourceIds[languageIndex][13]);
                        }
                        if (paramArrayOfString[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
                        {
                            SettingText = SettingText + getString( stringResourceIds[languageIndex][14]);
                        }
                        if (paramArrayOfString[i].equals("android.permission.SEND_SMS"))
                        {
                            SettingText = SettingText + getString( stringResourceIds[languageIndex][15]);
                        }
                        if (paramArrayOfString[i].equals("android.permission.GET_ACCOUNTS"))
                        {
                            SettingText = SettingText + getString( stringResourceIds[languageIndex][16]);
                        }
                        SettingText = SettingText + "\n\n";
        }
                }
            tv.setText(getString( stringResourceIds[languageIndex][30]));
            // Column 17 is appended after the permission lines in both cases.
            SettingText = SettingText + getString( stringResourceIds[languageIndex][17]);
            AlertDialog ad = new AlertDialog.Builder(this)
                    .setNegativeButton(getString( stringResourceIds[languageIndex][0]),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialoginterface, int i)
                                {
                                    // Opens the system app-details screen. The dialog closes on
                                    // the click, but this activity stays open behind the settings
                                    // screen.
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // The package URI names the app whose details page opens.
                                    // MainActivity's package is used here, not this activity's own
                                    // context.
                                    Uri uri = Uri.fromParts("package", MainActivity.getActivityContext().getPackageName(), null);
                                    intent.setData(uri);
                                    // openSetting is cleared before startActivity and set after
                                    // it, so it is true only if the launch did not throw.
                                    // handleResumeEvent then refreshes the permission status once.
                                    GamePermission.this.openSetting = false;
                                    GamePermission.this.startActivity(intent);
                                    openSetting = true;
                                }
                            })
                    .setPositiveButton(getString( stringResourceIds[languageIndex][1]),
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialoginterface, int i)
                                {
                                    GamePermission.this.setResult(-1);
                                    GamePermission.this.finish();
                                }
                            })
                    .setIcon(getDrawable(2130837660))
                    .setCustomTitle(tv)
                    .setMessage(SettingText)
                    .create();
            ad.setCancelable(false);
            ad.setCanceledOnTouchOutside(false);
            ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.isLongPress()))
                    {
                        Toast.makeText(GamePermission.this.getApplicationContext(), cannot_go_back_text, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });
            ad.show();
        }
    }

    /**
     * Retry dialog, shown by requestPendingPermissions after a system answer left permissions
     * pending that may still be asked. The message uses per-permission texts from columns 18 to 22
     * (or column 33 when smsAndPhoneRequested is set), then column 23. The column 3 button asks
     * for the same permissions again with code 0, which restarts the cycle through
     * onRequestPermissionsResult.
     */
    public void showExplainDialog(String[] PermissionsGroup)
    {
        String ExplainText = "";
        Log.d("Permission", "Show explain dialog with language:" + languageCodes[languageIndex]);
        if (UtilsWrapper.smsAndPhoneRequested)
        {
            ExplainText = ExplainText + getString( stringResourceIds[languageIndex][33]);
        }
        else {
            for (int i = 0; i < PermissionsGroup.length; i++)
            {
                if (PermissionsGroup[i].equals("android.permission.READ_PHONE_STATE"))
                {
                    ExplainText = ExplainText + getString( stringResourceIds[languageIndex][18]);
                }
                if (PermissionsGroup[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    ExplainText = ExplainText + getString( stringResourceIds[languageIndex][19]);
                }
                if (PermissionsGroup[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
                {
                    ExplainText = ExplainText + getString( stringResourceIds[languageIndex][20]);
                }
                if (PermissionsGroup[i].equals("android.permission.SEND_SMS"))
                {
                    ExplainText = ExplainText + getString( stringResourceIds[languageIndex][21]);
                }
                if (PermissionsGroup[i].equals("android.permission.GET_ACCOUNTS"))
                {
                    ExplainText = ExplainText + getString( stringResourceIds[languageIndex][22]);
                }
                ExplainText = ExplainText + "\n\n";
            }
        }
        TextView tv = new TextView(this);
        tv.setText(getString( stringResourceIds[languageIndex][4]));
        tv.setBackgroundColor(Color.GRAY);
        tv.setPadding(10, 10, 10, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(20);
        // Column 23 follows the permission lines, after the blank line that ends the last one.
        ExplainText = ExplainText + getString( stringResourceIds[languageIndex][23]);
        String cannot_go_back_text = getString( stringResourceIds[languageIndex][24]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setNegativeButton(getString( stringResourceIds[languageIndex][3]),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialoginterface, int i)
                    {
                        // Request code 0 sends the answer through onRequestPermissionsResult and
                        // back into requestPendingPermissions.
                        GamePermission.this.requestPermissions(PermissionsGroup, 0);
                    }
                });

        // A continue button is added only when no pending permission has a counter above 1.
        // Example: location with locationPermissionRequestCount 1 gives null here, so the user can
        // pick column 1 and finish. With a count of 2 it stays listed, and retry is the only
        // button.
        if (filterRequiredPermissions(pendingPermissions, 1) == null)
        {
            // In that case the title also changes from column 4 to column 30.
            tv.setText(getString( stringResourceIds[languageIndex][30]));
            builder.setPositiveButton(getString( stringResourceIds[languageIndex][1]),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialoginterface, int i)
                        {
                            GamePermission.this.setResult(-1);
                            GamePermission.this.finish();
                        }
                    });
        }
        builder.setIcon(getDrawable(2130837660));
        builder.setCustomTitle(tv);
        builder.setMessage(ExplainText);

        AlertDialog ad = builder.create();
        // Same setup as the other dialogs: it cannot be cancelled, and all keys are consumed.
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.isLongPress()))
                {
                    Toast.makeText(GamePermission.this.getApplicationContext(), cannot_go_back_text, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        ad.show();
    }


    /**
     * Returns the column 4 text for any argument; the name is not read.
     */
    public static String getPermissionTitle(String permissionNmae)
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][4]);
    }



    /**
     * Returns column 0, the label of the settings button, for any argument.
     */
    public static String getPermissionSettingText(String Permission)
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][0]);
    }

    /**
     * Called after each answer whose request code is not 1. It re-filters pendingPermissions with
     * threshold 0, so permissions granted in the meantime drop out. It then shows the retry dialog
     * if the rest may still be asked, the settings dialog if one is blocked, or finishes with -1
     * when none remain. pendingPermissions itself is not replaced, so every pass filters the list
     * set by handleRequestedPermissions.
     */
    public void requestPendingPermissions()
    {
        String[] arrayOfString1 = filterRequiredPermissions(pendingPermissions, 0);
        if (arrayOfString1 != null)
        {
            // Logged before the decision, one line per pending permission.
            for (int i = 0; i < arrayOfString1.length; i++)
            {
                Log.d("Permission", "Need Allow:" + arrayOfString1[i]);
            }
            // This check sees the denied flags just written by onRequestPermissionsResult, so a
            // denial without a rationale moves straight to the settings dialog.
            if (isPermissionRequestAllowed(arrayOfString1))
            {
                showExplainDialog(arrayOfString1);
                return;
            }
            showSettingsRedirectDialog(arrayOfString1);
            return;
        }
        // Nothing is left to ask, so the activity ends with -1 (RESULT_OK).
        setResult(-1);
        finish();
    }

    /**
     * Returns column 30 for any argument.
     */
    public static String getPermissionRequestTitle(String paramString)
    {
        String str = MainActivity.getActivityContext().getString( stringResourceIds[languageIndex][30]);
        return str;
    }

    /**
     * Builds the same text as showExplainDialog for one permission: its line from columns 18 to
     * 22, a blank line, then column 23. An unknown name gives only the blank line and column 23.
     * Unlike showExplainDialog, it does not check smsAndPhoneRequested.
     */
    public static String getPermissionMessage(String paramString)
    {
        String str1 = "";
        Activity localActivity = MainActivity.getActivityContext();
        if (paramString.equals("android.permission.READ_PHONE_STATE")) {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][18]);
        }
        if (paramString.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][19]);
        }
        if (paramString.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][20]);
        }
        if (paramString.equals("android.permission.SEND_SMS")) {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][21]);
        }
        if (paramString.equals("android.permission.GET_ACCOUNTS")) {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][22]);
        }
        String str2 = str1 + "\n\n";
        return str2 +  localActivity.getString(stringResourceIds[languageIndex][23]);
    }

    /**
     * Returns column 1, the label used by the continue buttons, for any argument.
     */
    public static String getPermissionContinueText(String paramString)
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][1]);
    }

    /**
     * Returns column 3, the retry label, for any argument.
     */
    public static String getPermissionRetryText(String paramString)
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][3]);
    }

    /**
     * Returns column 31, the label of the first dialog's button, for any argument.
     */
    public static String getPermissionOKText(String paramString)
    {
        return MainActivity.getActivityContext().getString(stringResourceIds[languageIndex][31]);
    }

    /**
     * Single-permission form of the showBeginExplainDialog text: the line from columns 25 to 29
     * plus a blank line. An unknown name gives only the blank line.
     */
    public static String getExplanationMessage(String paramString)
    {
        String str1 = "";
        Activity localActivity = MainActivity.getActivityContext();
        if (paramString.equals("android.permission.READ_PHONE_STATE"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][25]);
        }
        if (paramString.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][26]);
        }
        if (paramString.equals("android.permission.ACCESS_COARSE_LOCATION"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][27]);
        }
        if (paramString.equals("android.permission.SEND_SMS"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][28]);
        }
        if (paramString.equals("android.permission.GET_ACCOUNTS"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][29]);
        }
        String str2 = str1 + "\n\n";
        return str2;
    }

    /**
     * Single-permission form of the settings dialog text: the line from columns 12 to 16, a blank
     * line, then column 17. The else chain stops at the first match, which gives the same result
     * as separate checks because a name can equal at most one constant.
     */
    public static String getPermissionDenyAllMessage(String paramString)
    {
        String str1 = "";
        Activity localActivity = MainActivity.getActivityContext();
        if (paramString.equals("android.permission.READ_PHONE_STATE"))
        {
            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][12]);
        }
        else
        {
            if (paramString.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][13]);
                }
            else
                {
                    if (paramString.equals("android.permission.ACCESS_COARSE_LOCATION"))
                {
                    str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][14]);
                }
                    else
                    {
                        if (paramString.equals("android.permission.SEND_SMS"))
                        {
                            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][15]);
                            }
                        else
                        {

                        if (paramString.equals("android.permission.GET_ACCOUNTS"))
                        {
                            str1 = str1 + localActivity.getString(stringResourceIds[languageIndex][16]);
                        }                   }
                            }
                    }
        }
        String str2 = str1 + "\n\n";
        return str2 + localActivity.getString(stringResourceIds[languageIndex][17]);
    }

    /**
     * Static, so it can be called without an instance of this activity. Only after a settings
     * visit started from the redirect dialog does it clear openSetting and ask UtilsWrapper to
     * refresh its permission status; otherwise it only logs. Because the flag is cleared first,
     * repeated calls refresh once per visit.
     */
    public static void handleResumeEvent()
    {
        Log.d("Permission", "[GamePermission][handleResumeEvent] openSetting: " + openSetting);
        if (openSetting)
        {
            openSetting = false;
            UtilsWrapper.updateStatusListPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The launch intent is expected to carry a string array extra named "permission". If that
        // key is absent, getStringArray gives null and handleRequestedPermissions does nothing.
        Intent intent = getIntent();
        Bundle paramBundle = intent.getExtras();
        String[] PermissionsGroup = paramBundle.getStringArray("permission");
        handleRequestedPermissions(PermissionsGroup);
        // This runs after the first dialog is shown but before any click, so it only clears a
        // value left by an earlier instance; the static field outlives each activity.
        openSetting = false;
    }


    /**
     * Receives answers for request code 0 from the dialogs and code 1 from the nested SMS request;
     * permissions and grantResults are parallel arrays. Each of the five tracked permissions
     * updates its UtilsWrapper flag and writes the denied preference that
     * isPermissionRequestAllowed reads.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without a UtilsWrapper context the activity ends without calling setResult, so the
        // caller receives the default RESULT_CANCELED.
        if (UtilsWrapper.getContext() == null)
        {
            finish();
        } else {
            // If the interaction is cancelled, Android can deliver empty arrays. Both loops then
            // do nothing, and the flow continues as below.
            for (int i = 0; i < permissions.length; i++)
            {
                Log.d("Permission", "Permission: " + permissions[i] + " is " + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "ALLOWED" : "DENIED"));
            }
            for (int i = 0; i < permissions.length; i++)
            {
                if (permissions[i].equals("android.permission.READ_PHONE_STATE"))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            UtilsWrapper.hasPhonePermission = true;
                        }
                    else
                    {
                        UtilsWrapper.hasPhonePermission = false;
                    }
                    // The stored value is the negation of the grant: true after a denial, false
                    // after a grant, keyed by the permission name.
                    UtilsWrapper.setPreference("game_permission_denied", !UtilsWrapper.hasPhonePermission, permissions[i]);
                    // The wrapper reads the same grant as Utils.phoneStatePermitted.
                    Utils.phoneStatePermitted = UtilsWrapper.hasPhonePermission;
                }
                if (permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            UtilsWrapper.hasStoragePermission = true;
                        } else {
                            UtilsWrapper.hasStoragePermission = false;
                    }
                 UtilsWrapper.setPreference("game_permission_denied", !UtilsWrapper.hasStoragePermission, permissions[i]);
                }
                if (permissions[i].equals("android.permission.ACCESS_COARSE_LOCATION"))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            UtilsWrapper.hasLocationPermission = true;
                        }
                    else
                    {
                        UtilsWrapper.hasLocationPermission = false;
                    }
                    UtilsWrapper.setPreference("game_permission_denied", !UtilsWrapper.hasLocationPermission, permissions[i]);
                }
                if (permissions[i].equals("android.permission.SEND_SMS"))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            UtilsWrapper.hasSendSmsPermission = true;
                            if (Build.VERSION.SDK_INT > 25) {
                                // This nested request uses request code 1. Its answer comes back
                                // through this same method, sets the READ_SMS and RECEIVE_SMS
                                // flags below and does not run requestPendingPermissions again.
                                requestPermissions(new String[]{android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_SMS}, 1);
                            }
                        }else {
                            UtilsWrapper.hasSendSmsPermission = false;
                    }
                        UtilsWrapper.setPreference("game_permission_denied", !UtilsWrapper.hasSendSmsPermission, permissions[i]);
                        // Mirrored into Utils in the same way as the phone grant.
                        Utils.sendSmsPermitted = UtilsWrapper.hasSendSmsPermission;
                }
                if (permissions[i].equals("android.permission.GET_ACCOUNTS"))
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            UtilsWrapper.hasAccountsPermission = true;
                        }else
                    {
                        UtilsWrapper.hasAccountsPermission = false;
                    }
                    UtilsWrapper.setPreference("game_permission_denied", !UtilsWrapper.hasAccountsPermission, permissions[i]);
                }
                if (permissions[i].equals(android.Manifest.permission.READ_SMS))
                {
                    // READ_SMS and RECEIVE_SMS come only from the nested request. No denied
                    // preference is written for them, so they never block the flow.
                    UtilsWrapper.hasReadSmsPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (permissions[i].equals(android.Manifest.permission.RECEIVE_SMS))
                {
                    UtilsWrapper.hasReceiveSmsPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            // Every result except the nested SMS request (code 1) leads to another check of what
            // is still pending. That check either shows another dialog or finishes with RESULT_OK.
            if (requestCode != 1)
            {
                requestPendingPermissions();
            }
        }
    }


/**
 * Derives a language code and stores its position in languageCodes into languageIndex. A saved
 * game language takes priority over the device language from UtilsWrapper; codes are uppercased
 * and remapped to the table's spelling. Examples: device zh with country TW gives CN, index 17;
 * device pt with country BR gives BR, index 7, and any other country keeps PT, index 8; saved tc
 * gives CN. The saved path skips the KO, JA and PT country mappings. Any exception gives EN, and a
 * code not in the table, such as NL, falls back to index 0.
 */
public static void upDateLanguageIndex() {
    String gameLanguageCode = "";
    try {
        // Read under the package name from MainActivity's context. A null or empty value means no
        // saved choice.
        gameLanguageCode = UtilsWrapper.getPreferenceString("save_game_language", "", MainActivity.getActivityContext().getPackageName());
        Log.d("Permission", "gamelanguage:" + gameLanguageCode);
        if (gameLanguageCode == null || gameLanguageCode.equals("")) {
            gameLanguageCode = UtilsWrapper.getDeviceLanguage().toUpperCase();
            if (gameLanguageCode.equals("KO")) {
                gameLanguageCode = "KR";
            }
            if (gameLanguageCode.equals("JA")) {
                gameLanguageCode = "JP";
            }
            if (gameLanguageCode.equals("ZH")) {
                // The country decides between the two Chinese rows.
                String gameCountryCode = UtilsWrapper.getDeviceCountry().toUpperCase();
                if (gameCountryCode.equals("TW")) {
                    gameLanguageCode = "CN";
                } else {
                    gameLanguageCode = "SC";
                }
            }
            if (gameLanguageCode.equals("ES")) {
                gameLanguageCode = "SP";
            }
            if (gameLanguageCode.equals("EC")) {
                gameLanguageCode = "ES_LATAM";
            }
            if (gameLanguageCode.equals("PT")) {
                String gameCountryCode = UtilsWrapper.getDeviceCountry().toUpperCase();
                if (gameCountryCode.equals("BR")) {
                    gameLanguageCode = "BR";
                }
            }
        } else {
            gameLanguageCode = gameLanguageCode.toUpperCase();
            // Saved codes use different Chinese spellings from the device path: ZH always maps to
            // SC, while ZT or TC map to CN.
            if (gameLanguageCode.equals("ZH")) {
                gameLanguageCode = "SC";
            } else if (gameLanguageCode.equals("ZT") || gameLanguageCode.equals("TC")) {
                gameLanguageCode = "CN";
            } else if (gameLanguageCode.equals("ES")) {
                gameLanguageCode = "SP";
            } else if (gameLanguageCode.equals("EC")) {
                gameLanguageCode = "ES_LATAM";
            }
        }
    } catch (Exception e) {
        gameLanguageCode = "EN";
    }
    // -1 marks "no match" during the search and is then replaced by 0, so languageIndex always
    // ends as a valid row index.
    languageIndex = -1;
    for (int i = 0; i < languageCodes.length; i++) {
        if (gameLanguageCode.equals(languageCodes[i])) {
            languageIndex = i;
            break;
        }
    }
    if (languageIndex == -1) {
        languageIndex = 0;
    }
    Log.d("Permission", "languageIndex:" + languageIndex);
}


}
