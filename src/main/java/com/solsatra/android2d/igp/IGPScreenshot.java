/*
 * Shows one game's screenshot page in the promotion flow. It reads a game index and type from the
 * launching intent, looks the game up in IGP's shared static lists, and wires the close, skip,
 * hint, buy and trailer controls. initViews builds the page on create and on each new intent, and
 * refreshTexts refills the labels whenever the window regains focus. One touch listener sends
 * every control to returnToIgp, OnBuy or the IGPVideo activity. OnBuy either hands a type-1 game
 * to SMS or starts IGPDownloadFreemium for a result, which onActivityResult turns into opening the
 * download URL or showing a failure dialog.
 */
package com.solsatra.android2d.igp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.GloftANPH.GLUtils.LowProfileListener;
import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.GloftANPH.SMS;
import com.solsatra.android.wrapper.Utils;
import com.solsatra.android2d.glot3.TrackingManager;

import app.igp.ui.DialogCloseClickListener;
import app.igp.ui.BackKeyDismissListener;
import app.igp.ui.PrivacyPolicyItem;
import app.igp.ui.IGPConfig;
import app.igp.ui.CookiesPolicyItem;
import app.igp.ui.TermsOfUseItem;
import app.igp.ui.EulaItem;
import app.igp.ui.PlaceholderItem;
import app.igp.ui.WapshopClickListener;
import app.igp.ui.ScreenshotDialogClickListener;
import app.igp.ui.GameItem;
import app.igp.ui.LinkTouchMethod;
import app.igp.ui.ScreenshotDialogKeyListener;
import app.igp.ui.ScreenshotDialogButtonListener;
import app.igp.ui.ScreenshotDialogOkListener;

public class IGPScreenshot extends Activity {

    /**
     * Static reference to the newest instance, set in onCreate. Wifi checks, the no-SIM toast and
     * IGPVideo launches use it as their Context, so it always refers to whichever page was created
     * last.
     */
    public static Activity activity = null;
    /**
     * Position of the shown game in IGP.vGames, taken from the GAME_INDEX extra. It stays -1 until
     * initViews runs.
     */
    public int nGameIndex = -1;
    /**
     * Taken from the GAME_TYPE extra. Type 0 together with finishOnClose hides the close and skip
     * buttons and may buy at once; type 1 enables the legal-text click and the priced hint.
     */
    public int nGameType = 0;
    public ImageView ivTransProgress = null;
    public ImageView ivScreenshot;
    public RelativeLayout rlScreenshot;
    public RelativeLayout layoutHint = null;
    /**
     * Stays null when GAME_INDEX falls outside IGP.vGames; OnBuy returns early in that case.
     */
    public GameItem oGame = null;
    public Button btnClose;
    public Button btnSkip;
    public Button buyItem;
    public TextView tvHint;
    public TextView tv_Condition;
    public ImageView ivPlay = null;
    /**
     * Captured once from rlScreenshot and then kept across initViews calls. onWindowFocusChanged
     * uses its width to cap the condition text.
     */
    public LinearLayout.LayoutParams screenshotLayoutParams = null;
    public RelativeLayout mainLayout = null;
    /**
     * Set by returnToIgp and by an aborted onCreate, and cleared by initViews. OnBuy, the legal
     * click and the focus refresh all do nothing while it is true.
     */
    public boolean finished = false;
    /**
     * Copied from the PLAY_TRAILER extra and used once by onWindowFocusChanged, which then sets
     * trailerPlaying.
     */
    public boolean b_playtrailer = false;
    public boolean trailerPlaying = false;
    /**
     * Static, so it is shared by every instance; onCreate resets it to false.
     */
    public static boolean isClicking = false;
    /**
     * onSaveInstanceState copies this field and the two strings below into the bundle and into
     * preferences, then resets all three.
     */
    public static boolean IsNeedInstall = false;
    public static String apkName = "";
    public static String newApkPath = "";
    /**
     * elapsedRealtime of the last release that passed the debounce. Because it is static, a tap
     * within 1000 ms of the previous one is dropped even when it lands on a new instance.
     */
    public static long mLasttap = 0;
    /**
     * Copied from oGame.extraUrl. A non-empty value shows close, skip and the play icon. An empty
     * value, with finishOnClose on a type-0 game, makes initViews call OnBuy at once.
     */
    public String sLegal = "";

    /**
     * Rebuilds the page from the current intent and is run by both onCreate and onNewIntent. Every
     * view reference and listener is reassigned on each run; only screenshotLayoutParams is kept
     * once set.
     */
    public void initViews() {
        if (trailerPlaying) {
            this.finish();
        }
        // IGP.isTablet chooses the layout, and the next line locks the orientation with the same
        // flag so the two always match.
        setContentView(IGP.isTablet ? R.layout.wigp_screenshot_portrait : R.layout.wigp_screenshot);
        IGPUtils.setActivityOrientation(this, IGP.isTablet);

        mainLayout = (RelativeLayout) findViewById(R.id.wigp_main_screenshot);

        // common ----------
        nGameIndex = this.getIntent().getExtras().getInt("GAME_INDEX");
        // The range check leaves oGame null instead of throwing for a bad index. For example,
        // index 5 with only 5 games loaded is rejected.
        if (nGameIndex >= 0 && IGP.vGames != null && nGameIndex < IGP.vGames.size()) {
            oGame = IGP.vGames.get(nGameIndex);
        }
        nGameType = this.getIntent().getExtras().getInt("GAME_TYPE");

        btnClose = (Button) findViewById(R.id.wigp_btn_screenshot_close);
        btnSkip = (Button) findViewById(R.id.wigp_btn_screenshot_skip);
        tv_Condition = (TextView) findViewById(R.id.wigp_tv_condition);

        ivScreenshot = (ImageView) findViewById(R.id.wigp_img_screenshot);
        buyItem = (Button) findViewById(R.id.buy_item);

        // A type-0 page in finishOnClose mode hides both buttons. Otherwise the buttons get the
        // shared touch listener, and the condition text becomes scrollable and clickable.
        if ((IGPConfig.finishOnClose) && nGameType == 0) {
            btnClose.setVisibility(View.GONE);
            btnSkip.setVisibility(View.GONE);
        } else {

            if (btnClose != null)
                btnClose.setOnTouchListener(touch);
            if (btnSkip != null)
                btnSkip.setOnTouchListener(touch);
            if (tv_Condition != null) {
                tv_Condition.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_Condition.setOnClickListener(clickListener);
            }
        }

        this.sLegal = oGame != null ? oGame.extraUrl : "";

        // A non-empty extraUrl shows close and skip again even if the previous branch hid them,
        // and adds the play icon.
        if (!sLegal.equals("")) {
            if (btnClose != null) {
                btnClose.setOnTouchListener(touch);
                btnClose.setVisibility(View.VISIBLE);
            }
            if (btnSkip != null) {
                btnSkip.setOnTouchListener(touch);
                btnSkip.setVisibility(View.VISIBLE);
            }
            ivPlay = ((ImageView) this.findViewById(R.id.wigp_screenshot_play));
            ivPlay.setImageBitmap(IGP.bmpPlay);
            ivPlay.setOnTouchListener(touch);
            ViewGroup.LayoutParams lpImage = ivPlay.getLayoutParams();
            // The play icon is sized from its bitmap times IGP.density. For example, a 64 px bitmap
            // at density 1.5 becomes 96 px.
            lpImage.height = (int) (IGP.bmpPlay.getHeight() * (IGP.density));
            lpImage.width = (int) (IGP.bmpPlay.getWidth() * (IGP.density));
            /* Handle image visibility */
            if (ivPlay != null) {
                // The play icon is visible only while IsWifiAlive reports true;
                // onWindowFocusChanged repeats this check on each focus gain.
                if (IGPUtils.IsWifiAlive(activity)) {
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
            }
        }

        // screenshots -------------------
        if (IGP.bitmapGroups != null && ivScreenshot != null) {
            // check index
            int h = nGameIndex - IGP.nListType;
            // Screenshot index h starts as nGameIndex minus nListType. It is shifted back by
            // nListType when both list markers are set and the index is at most nListType_2. With
            // nListType 3 and nListType_2 7, index 5 gives 2 and then 5, while index 9 gives 6.
            // When nListType is 0, h equals the index.
            if ((IGP.nListType != 0 && IGP.nListType_2 != -1) && nGameIndex <= IGP.nListType_2) {
                h += IGP.nListType;
            }
            // Only the first bitmap of the entry is shown. An index past the list end, or a null
            // entry, leaves the image unchanged.
            if (h < IGP.bitmapGroups.size() && IGP.bitmapGroups.get(h) != null)
                ivScreenshot.setImageBitmap(IGP.bitmapGroups.get(h).get(0));
        }

        // hint -------------------
        layoutHint = (RelativeLayout) findViewById(R.id.wigp_layout_tv_screenshot_hint);
        tvHint = (TextView) findViewById(R.id.wigp_tv_screenshot_hint);
        // The hint area is hidden in finishOnClose type-0 mode. Otherwise Arabic text is
        // right-aligned and uses IGP's Arabic font when IsSupportAR reports no built-in support.
        if ((IGPConfig.finishOnClose) && nGameType == 0) {
            layoutHint.setVisibility(View.GONE);
        } else {
            if (IGP.IsLanguage("AR")) {
                if (IGP.IsSupportAR() == false) {
                    Typeface tf = IGP.getArabicFont();
                    if (tf != null)
                        tvHint.setTypeface(tf);
                }
                tvHint.setGravity(Gravity.RIGHT);
            }
        }

        if (nGameType == 0 && !sLegal.equals("")) {
            String svalue = IGP.getIGPString(IGP.STR_GET);
            tvHint.setText(svalue);
            tvHint.setVisibility(View.VISIBLE);
        }

        // Fills in the buy, hint, condition and policy text from oGame before the layout
        // parameters are captured below.
        refreshTexts();

        rlScreenshot = (RelativeLayout) findViewById(R.id.wigp_screenshot_layout);

        // Captured only once, so rebuilding the page never replaces the width that the focus
        // handler measures against.
        if ((screenshotLayoutParams == null) && (rlScreenshot != null)) {
            screenshotLayoutParams = (android.widget.LinearLayout.LayoutParams) rlScreenshot.getLayoutParams();
        }

        // In finishOnClose type-0 mode the hint area shows only when extraUrl is set. Otherwise it
        // is always shown and touchable, and acts as a second buy control.
        if ((IGPConfig.finishOnClose) && nGameType == 0) {
            if (nGameType == 0 && !sLegal.equals("")) {
                layoutHint.setVisibility(View.VISIBLE);
            } else {
                layoutHint.setVisibility(View.GONE);
            }
        } else {
            if (layoutHint != null) {
                layoutHint.setVisibility(View.VISIBLE);
                layoutHint.setOnTouchListener(touch);
            }
        }

        ivTransProgress = (ImageView) findViewById(R.id.wigp_img_transprent);

        // hideDialogs puts a transparent overlay bitmap over the page; otherwise the overlay is
        // removed from the layout.
        if (IGPConfig.hideDialogs) {
            ivTransProgress.setVisibility(View.VISIBLE);
            ivTransProgress.setImageBitmap(IGP.bmpTransparent);
        } else {
            ivTransProgress.setVisibility(View.GONE);
        }

        LinearLayout layout_hite = (LinearLayout) findViewById(R.id.wigp_view_screenshot_buy);

        // When both exist, the buy container is hidden and only the standalone buy button stays
        // visible.
        if (layout_hite != null && buyItem != null) {
            layout_hite.setVisibility(View.GONE);
            buyItem.setVisibility(View.VISIBLE);
        }
        // Cleared before the automatic buy below, because OnBuy returns early while finished is
        // true.
        finished = false;

        // finishOnClose with a type-0 game and no extraUrl skips the page and goes straight to
        // OnBuy.
        if ((IGPConfig.finishOnClose) && nGameType == 0 && sLegal.equals("")) {
            OnBuy();
        }

    }

    /**
     * Reacts only to the condition text and only for type-1 games. isClicking is raised for the
     * length of the handler, so a nested click during it returns early.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Prevent double click
            if (isClicking)
                return;
            if (nGameType != 1)
                return;
            isClicking = true;

            int id = view.getId();

            if (id == R.id.wigp_tv_condition) {
                // With detailed tracking on, installed games are skipped; with it off, any
                // resolved game goes on to the exit and finish checks.
                if (oGame != null && (IGPConfig.trackingDetailed ? !IGPUtils.IsGameInstalled(oGame) : true)) {
                    if (!IGP.isExiting && !finished && !isFinishing()) {
                        /* Start view showing the LEGAL */
                        SMS.getLegalIGP("com.solsatra.android2d.igp.IGPScreenshot", oGame.id);
                    }
                }
            }
            isClicking = false;
        }
    };

    /**
     * Shared by the close, skip, hint, buy and play controls. ACTION_DOWN shows the pressed
     * drawable. ACTION_UP restores it and then acts if the release passes the debounce and lands
     * inside the control. It returns false except when debounced, so the view's own handling still
     * runs.
     */
    public View.OnTouchListener touch = new View.OnTouchListener() {

        private void setCloseBackground(boolean isFocus) {

            if (isFocus)
                btnClose.setBackgroundResource(R.drawable.wigp_style_button_close_press);
            else
                btnClose.setBackgroundResource(R.drawable.wigp_style_button_close);
        }

        private void setSkipBackGround(boolean isFocus) {

            if (isFocus)
                btnSkip.setBackgroundResource(R.drawable.wigp_style_button_next_press);
            else
                btnSkip.setBackgroundResource(R.drawable.wigp_style_button_next);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int id = view.getId();

            // Masking drops the pointer-index bits, so multi-pointer events reduce to the plain
            // DOWN and UP actions.
            final int EVENT_TYPE = event.getAction() & MotionEvent.ACTION_MASK;
            switch (EVENT_TYPE) {
                case MotionEvent.ACTION_DOWN:
                    // Skip, hint and buy share the next-button drawable, so pressing the hint or
                    // buy control restyles btnSkip rather than itself.
                    if (id == R.id.wigp_btn_screenshot_close)
                        setCloseBackground(true);
                    else if (id == R.id.wigp_btn_screenshot_skip || id == R.id.wigp_layout_tv_screenshot_hint || id == R.id.buy_item)
                        setSkipBackGround(true);
                    else if (id == R.id.wigp_screenshot_play) {
                        ivPlay.setImageBitmap(IGP.bmpPlayPressed);
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    if (id == R.id.wigp_btn_screenshot_close)
                        setCloseBackground(false);
                    else if (id == R.id.wigp_btn_screenshot_skip || id == R.id.wigp_layout_tv_screenshot_hint || id == R.id.buy_item)
                        setSkipBackGround(false);
                    else if (id == R.id.wigp_screenshot_play) {
                        ivPlay.setImageBitmap(IGP.bmpPlay);
                    }

                    // Raw screen coordinates are used because isInConTrol tests the release point
                    // against the view on screen, not in view-local space.
                    float x = event.getRawX();
                    float y = event.getRawY();

                    // For the skip button the hit test uses the hint layout, so a release anywhere
                    // inside the hint area counts.
                    if (id == R.id.wigp_btn_screenshot_skip)
                        view = layoutHint;

                    /*
                     * Handle missed clicks when visibility changes
                     */

                    if (SystemClock.elapsedRealtime() - mLasttap < 1000) {
                        return true;
                    }
                    mLasttap = SystemClock.elapsedRealtime();

                    // A release that slides off the control does nothing beyond restoring its
                    // drawable.
                    if (IGP.isInConTrol(x, y, view) == true) {
                        if (id == R.id.wigp_btn_screenshot_close) {
                            returnToIgp();
                        } else if (id == R.id.wigp_btn_screenshot_skip || id == R.id.wigp_layout_tv_screenshot_hint || id == R.id.buy_item) {
                            OnBuy();
                        }

                        else if (id == R.id.wigp_screenshot_play) {
                            // The trailer opens IGPVideo with the same index and type. The
                            // single-top and reorder flags bring an existing video activity
                            // forward instead of stacking a new one.
                            Intent vIntent = new Intent(activity, IGPVideo.class);
                            vIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            vIntent.putExtra("GAME_INDEX", nGameIndex);
                            vIntent.putExtra("GAME_TYPE", nGameType);
                            activity.startActivity(vIntent);
                        }

                    }

                    break;
            }
            return false;
        }
    };

    /**
     * Marks the page finished, brings IGP forward with single-top and reorder flags, and
     * finishes this page. With showBanner on, finish runs before the start; otherwise it runs
     * after.
     */
    public void returnToIgp() {

        if (trailerPlaying) {
            this.finish();
        }
        finished = true;

        if (IGPConfig.showBanner) {
            this.finish();
        }

        Intent s_intent = new Intent(this, IGP.class);
        s_intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(s_intent);
        if (!IGPConfig.showBanner)
            this.finish();
    }

    /**
     * Entry point for the skip, hint and buy controls and for the automatic buy. It returns while
     * exiting, finished or finishing, or when there is no game. It then checks, in order: already
     * installed, type-1 SMS purchase, then the debug wapshop, no-connection or download paths.
     */
    public final void OnBuy() {

        int port = 0;
        int position = 0;

        if (IGP.isExiting)
            return;

        if (finished || isFinishing())
            return;

        // Runs before the installed check below, so IsGameInstalled works from what
        // GetGLGameInstalled just gathered.
        if (IGPConfig.trackingDetailed) {
            IGPUtils.GetGLGameInstalled(IGP.appContext);
        }

        if (oGame == null)
            return;

        // An installed game gets a popup with only OK. The settings button is hidden, and the back
        // key is handled by BackKeyDismissListener.
        if (IGPConfig.trackingDetailed && IGPUtils.IsGameInstalled(oGame)) {

            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.wdigp_time_out_popup);

            TextView tvMessage = (TextView) dialog.findViewById(R.id.txt_time_out);
            TextView tv_title = (TextView) dialog.findViewById(R.id.txt_title_time_out);

            tv_title.setVisibility(View.GONE);

            // ------------------------
            String message = IGP.getIGPString(IGP.STR_ALREADY_INSTALLED);

            // Upper-cases the first character, so the string must be non-empty because
            // substring(0, 1) throws on an empty string. For example, "already installed" becomes
            // "Already installed".
            message = message.substring(0, 1).toUpperCase() + message.substring(1);
            tvMessage.setText(Html.fromHtml(message));

            // ------------------------------------------------------
            Button btnOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
            Button btnSetting = (Button) dialog.findViewById(R.id.dialogButtonSettings);
            DialogCloseClickListener btnOK_onClick = new DialogCloseClickListener(this, dialog);
            btnOK.setOnClickListener(btnOK_onClick);
            btnSetting.setVisibility(View.GONE);
            dialog.setOnKeyListener(new BackKeyDismissListener(this, dialog));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            btnOK.setText(IGP.getIGPString(IGP.STR_OK));
            dialog.show();
            return;
        }

        // Type-1 games are bought through SMS. The exit and finish guards are checked again here
        // before that call.
        if (oGame.type == 1) {
            if (IGP.isExiting)
                return;

            if (finished || isFinishing())
                return;

            // The purchase goes ahead when there is a SIM and no WAP profile, or when
            // useNotBuyGameWithoutSimCard returns false. Otherwise a STR_NO_SIM toast is shown.
            if ((Utils.HasSim() && (SMS.isWapProfile() == false)) || (SMS.useNotBuyGameWithoutSimCard() == false)) {

                // em is the PHONE-MODEL property, or "0" in offline mode or when the property is
                // null or empty.
                String em = IGPConfig.offlineMode ? "0" : IGP.getAppProperty("PHONE-MODEL");

                if (em == null || em.equals(""))
                    em = "0";

                // port and position stay 0 unless detailed tracking is on; then accessType picks
                // the port and needsRefresh picks the position.
                if (IGPConfig.trackingDetailed) {
                    port = oGame.accessType == 0 ? 234551 : 234552;
                    position = IGP.needsRefresh ? 234550 : 234549;
                }

                // The game's list position is passed one-based, so position 0 is sent as 1.
                SMS.stateBuyIGP(oGame.imageUrl, oGame.id, IGP.getFullPageURL(nGameIndex), em, "com.solsatra.android2d.igp.IGPScreenshot", IGP.layoutPrefix, true, position, port,
                        oGame.position + 1);

            } else {
                Toast.makeText(activity, IGP.getIGPString(IGP.STR_NO_SIM), Toast.LENGTH_SHORT).show();
            }
        } else {

            // debugFlag goes straight to the wapshop URL without checking connectivity, then falls
            // through to the tracking event after the else.
            if (IGPConfig.debugFlag) {
                IGPUtils.onGotoWapshop(this, IGP.getFullPageURL(nGameIndex));
            } else {
                // With no connectivity: log event 51909 (only with tracking on and finishOnClose
                // off), show the dialog, log a second 51909 event with a different final pair,
                // then return before the trailing event.
                if (!IGPUtils.HasConnectivity()) { /* Show error message */

                    if (IGPConfig.trackingEnabled && !IGPConfig.finishOnClose && TrackingManager.GetManager() != null) {
                        if (IGPConfig.trackingDetailed) {
                            port = oGame.accessType == 0 ? 234551 : 234552;
                            position = IGP.needsRefresh ? 234550 : 234549;
                        }
                        // --------------------
                        Object[] params = new Object[7];
                        int index = 0;
                        params[index++] = position;
                        params[index++] = IGP.groupName;
                        params[index++] = oGame.id;
                        params[index++] = port;
                        params[index++] = oGame.position + 1;
                        params[index++] = 216526;
                        params[index++] = 216527;
                        TrackingManager.AddEvent(51909, params);
                        // --------------------
                    }

                    final Dialog dialog = new Dialog(this);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.wdigp_time_out_popup);

                    TextView tvMessage = (TextView) dialog.findViewById(R.id.txt_time_out);
                    TextView tv_title = (TextView) dialog.findViewById(R.id.txt_title_time_out);

                    // Title and message are parsed as HTML, so markup in the localized strings is
                    // rendered.
                    tv_title.setText(Html.fromHtml(IGP.getIGPString(IGP.STR_NO_CONNECTION_TITLE)));
                    // ------------------------
                    tvMessage.setText(Html.fromHtml(IGP.getIGPString(IGP.STR_NO_CONNECTION_MESSAGE)));

                    // ------------------------------------------------------
                    Button btnOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
                    Button btnSetting = (Button) dialog.findViewById(R.id.dialogButtonSettings);
                    // OK and Settings get separate listeners, each holding this activity and the
                    // dialog.
                    ScreenshotDialogButtonListener btnOK_onClick = new ScreenshotDialogButtonListener(this, dialog);
                    btnOK.setOnClickListener(btnOK_onClick);
                    ScreenshotDialogOkListener btnSetting_bOK = new ScreenshotDialogOkListener(this, dialog);
                    btnSetting.setOnClickListener(btnSetting_bOK);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    btnOK.setText(IGP.getIGPString(IGP.STR_OK));
                    btnSetting.setText(IGP.getIGPString(IGP.STR_SETTINGS));
                    dialog.show();

                    // Unlike the first event, this one is logged even when finishOnClose is on.
                    if (IGPConfig.trackingEnabled && TrackingManager.GetManager() != null) {
                        if (IGPConfig.trackingDetailed) {
                            port = oGame.accessType == 0 ? 234551 : 234552;
                            position = IGP.needsRefresh ? 234550 : 234549;
                        }
                        // --------------------

                        Object[] params = new Object[7];
                        int index = 0;
                        params[index++] = position;
                        params[index++] = IGP.groupName;
                        params[index++] = oGame.id;
                        params[index++] = port;
                        params[index++] = oGame.position + 1;
                        params[index++] = 216527;
                        params[index++] = 241279;
                        TrackingManager.AddEvent(51909, params);
                        // --------------------
                    }

                    return;
                } else {

                    // The static sGameTag is set before the launch: empty for freemium builds,
                    // otherwise the game's tag.
                    if (IGP.needsRefresh) {
                        IGPDownloadFreemium.sGameTag = "";
                    } else
                        IGPDownloadFreemium.sGameTag = oGame.tag;

                    // Request code 100 is the code onActivityResult checks; the extras pass the
                    // game's index, codes, access type and short description.
                    Intent vIntent = new Intent(this, IGPDownloadFreemium.class);
                    vIntent.putExtra("GAME_INDEX", nGameIndex);
                    vIntent.putExtra("PAGE_CODE", oGame.imageUrl);
                    vIntent.putExtra("GAME_CODE", oGame.id);
                    vIntent.putExtra("GAME_LIST", oGame.accessType);
                    vIntent.putExtra("GAME_PRODUCTID", oGame.shortDescription);
                    vIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(vIntent, 100);

                    // In landscape the hint area gets a scaled bottom margin of 22 px. For
                    // example, at density 2 the margin is 44 px.
                    if (!IGP.isTablet) {
                        RelativeLayout.LayoutParams htParam = (RelativeLayout.LayoutParams) layoutHint.getLayoutParams();

                        htParam.setMargins(0, 0, 0, (int) (22 * (IGP.density)));
                        layoutHint.setLayoutParams(htParam);
                    }

                }
            }

            // Reached after the debug wapshop jump or after the download activity starts, and logs
            // the same final pair as the first no-connection event.
            if (IGPConfig.trackingEnabled && !IGPConfig.finishOnClose && TrackingManager.GetManager() != null) {
                if (IGPConfig.trackingDetailed) {
                    port = oGame.accessType == 0 ? 234551 : 234552;
                    position = IGP.needsRefresh ? 234550 : 234549;
                }
                // --------------------
                Object[] params = new Object[7];
                int index = 0;
                params[index++] = position;
                params[index++] = IGP.groupName;
                params[index++] = oGame.id;
                params[index++] = port;
                params[index++] = oGame.position + 1;
                params[index++] = 216526;
                params[index++] = 216527;
                TrackingManager.AddEvent(51909, params);
                // --------------------
            }
        }
    }

    /**
     * Recomputes the buy label, hint, condition text and policy line from oGame and the current
     * language. It runs from initViews and on every focus gain, so each view's text is replaced
     * rather than appended to.
     */
    public final void refreshTexts() {

        String txt = "";
        // Buy -------------------
        {
            // The default label is STR_BUY in a fixed blue. A type-0 or available game switches it
            // to STR_GET with no price line.
            txt = "<font color=\"#0E69FF\">" + IGP.getIGPString(IGP.STR_BUY) + "</font>";
            String textDisplay = "";

            {

                if (oGame == null) {
                    // When oGame is still null, GAME_INDEX is read again with the same range check
                    // initViews uses.
                    nGameIndex = this.getIntent().getExtras().getInt("GAME_INDEX");
                    if (nGameIndex >= 0 && IGP.vGames != null && nGameIndex < IGP.vGames.size()) {
                        oGame = IGP.vGames.get(nGameIndex);
                    }
                }

                if ((oGame != null && oGame.type == 0) || IGPUtils.IsGameAvailable(oGame)) {
                    txt = "<font color=\"#0E69FF\">" + IGP.getIGPString(IGP.STR_GET) + "</font>";
                } else {
                    if (oGame != null) {
                        textDisplay = SMS.getPriceTextIGP(oGame.imageUrl, oGame.id, IGP.languageCodes[IGP.languageIndex]);

                    }
                    // Price text is stripped of parentheses, trimmed, upper-cased and wrapped
                    // again. For example, "(2.99 usd)" becomes "2.99 USD", which is then appended
                    // as "<br><small>(2.99 USD)</small>".
                    if (textDisplay != null && !textDisplay.equals("")) {
                        textDisplay = textDisplay.replace('(', ' ').replace(')', ' ');
                        textDisplay = textDisplay.trim();
                        textDisplay = textDisplay.toUpperCase();

                        if (IGP.IsLanguage("AR")) {
                            // Arabic puts a right-to-left mark before the parenthesis and skips
                            // the small tag.
                            textDisplay = "\u200f(" + textDisplay + ")";
                            txt += "<br>" + textDisplay;
                        } else {
                            txt += "<br><small>(" + textDisplay + ")</small>";
                        }

                    }
                }
            }

            buyItem.setText(Html.fromHtml(txt));

            // The touch listener is attached again on every refresh; since it is the same object,
            // nothing stacks up.
            buyItem.setOnTouchListener(touch);

            // hint --------------
            if (tvHint != null) {
                // Type 1 shows the buy hint when the game is installed under detailed tracking.
                // Otherwise it shows the price, or the buy hint, plus the localized price text.
                // Every other type shows STR_FREE_HINT.
                if (nGameType == 1) {

                    // *******************
                    if (IGPConfig.trackingDetailed && IGPUtils.IsGameInstalled(oGame)) {
                        textDisplay = IGP.getIGPString(IGP.STR_BUY_HINT);
                    }
                    // *******************
                    else {
                        String sPrice = null;

                        // The plain price is used only when bShowPrice is on. The localized price
                        // text is then appended on a new line after the same cleanup as the buy
                        // label.
                        if (IGP.bShowPrice && oGame != null)
                            sPrice = SMS.getPriceIGP(oGame.imageUrl, oGame.id);
                        if (sPrice != null && !sPrice.equals("")) {
                            textDisplay = sPrice;
                        } else {
                            textDisplay = IGP.getIGPString(IGP.STR_BUY_HINT);
                        }
                        if (oGame != null) {
                            sPrice = SMS.getPriceTextIGP(oGame.imageUrl, oGame.id, IGP.languageCodes[IGP.languageIndex]);
                        }

                        if (sPrice != null && !sPrice.equals("")) {
                            sPrice = sPrice.replace('(', ' ').replace(')', ' ');
                            sPrice = sPrice.trim();
                            sPrice = sPrice.toUpperCase();

                            if (IGP.IsLanguage("AR")) {
                                sPrice = "\u200f(" + sPrice + ")";
                                textDisplay += "<br>" + sPrice;
                            } else {
                                textDisplay += "<br>(" + sPrice + ")";
                            }

                        }
                    }

                } else {
                    textDisplay = IGP.getIGPString(IGP.STR_FREE_HINT);
                }

                if (textDisplay != null && tvHint != null)
                    tvHint.setText(Html.fromHtml(textDisplay));
            }

            // ---------------

            if (tv_Condition != null) {

                tv_Condition.setText("");
                // Condition text applies only to type-1 games that are not installed under
                // detailed tracking. bShowPrice picks the legal-touch text, otherwise the price
                // text is used.
                if (oGame != null && oGame.type == 1 && (IGPConfig.trackingDetailed ? !IGPUtils.IsGameInstalled(oGame) : true)) {

                    if (IGP.bShowPrice)
                        txt = SMS.getLegalTouchIGP(oGame.imageUrl, oGame.id);
                    else
                        txt = SMS.getPriceIGP(oGame.imageUrl, oGame.id);

                    if (txt != null) {
                        // Pipe separators become line breaks, so "A|B" shows on two lines.
                        if (txt.indexOf("|") != -1) {
                            txt = txt.replace("|", "<br>");
                        }
                        tv_Condition.setText(Html.fromHtml(txt));
                    }
                }

                // Visibility follows the trimmed text. btnClose.getWidth() is 0 before the first
                // layout pass, so the side padding only takes effect on later refreshes such as
                // the focus handler's.
                String checkTex = tv_Condition.getText().toString().trim();
                if (checkTex.equals("")) {
                    tv_Condition.setVisibility(View.GONE);
                } else {
                    tv_Condition.setVisibility(View.VISIBLE);
                    tv_Condition.setPadding(btnClose.getWidth(), 0, btnClose.getWidth(), 0);
                    tv_Condition.invalidate();
                }

            }
        }

        // From API 17 the policy strings come from resources localized to the IGP language; older
        // versions use the default resources.
        Resources resources =
                (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) ? IGPUtils.getLocalizedResources(this, IGP.languageCodes[IGP.languageIndex])
                        : getResources();
        String policySource = resources.getString(R.string.POLICY_IGP);
        String pPrivacy = resources.getString(R.string.GL_PRIVACY_POLICY);
        String pCookies = resources.getString(R.string.COOKIES_POLICY);
        String tUse = resources.getString(R.string.TERM_OF_USE);
        String eParam = resources.getString(R.string.WDIGP_END_USER_LICENSE_AGREEMENT);
        TextView tv_policy = (TextView) findViewById(R.id.txt_policy);

        // Type-0 games hide the policy line entirely.
        if (oGame != null && oGame.type == 0 && tv_policy != null)
            tv_policy.setVisibility(View.GONE);
        else {
            // span boundaries of each part inside "policy privacy, cookies, terms, eula."
            int privacyStart = policySource.length() + 1;
            int cookiesStart = privacyStart + pPrivacy.length() + 2;
            int termsStart = cookiesStart + pCookies.length() + 2;
            int eulaStart = termsStart + tUse.length() + 2;
            policySource += " " + pPrivacy + ", " + pCookies + ", " + tUse + ", " + eParam + ".";

            String loc = IGP.languageCodes[IGP.languageIndex];
            SpannableString s = new SpannableString(policySource);
            PrivacyPolicyItem cspan = new PrivacyPolicyItem(this, Color.CYAN, 0, Color.LTGRAY, 0, loc);
            CookiesPolicyItem cspan2 = new CookiesPolicyItem(this, Color.CYAN, 0, Color.LTGRAY, 0, loc);
            TermsOfUseItem cspan3 = new TermsOfUseItem(this, Color.CYAN, 0, Color.LTGRAY, 0, loc);
            EulaItem cspan4 = new EulaItem(this, Color.CYAN, 0, Color.LTGRAY, 0, loc);
            // The placeholder span covers the leading source text in white.
            PlaceholderItem cspan5 = new PlaceholderItem(this, Color.WHITE, 0, Color.WHITE, 0, false);

            s.setSpan(cspan5, 0, privacyStart - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(cspan, privacyStart, cookiesStart - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(cspan2, cookiesStart, termsStart - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(cspan3, termsStart, eulaStart - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(cspan4, eulaStart, policySource.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A transparent highlight hides the tap tint, and LinkTouchMethod sends taps to the
            // clickable spans.
            tv_policy.setHighlightColor(Color.TRANSPARENT);
            tv_policy.setText(s);
            tv_policy.setMovementMethod(new LinkTouchMethod());
            tv_policy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles request 100 from OnBuy: result 101 opens the download URL and result 102 shows a
     * failure dialog. Any other result only gets the finishOnClose check at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == 101) {
                try {
                    // Blocks the UI thread for 100 ms before launching the viewer; an interrupt is
                    // ignored.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                // Opens IGPDownloadFreemium.downloadUrl in a new task. On any exception the same
                // intent is built and started once more, and a second failure is ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IGPDownloadFreemium.downloadUrl));
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(IGPDownloadFreemium.downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e2) {
                    }
                }

                // forceUpdate closes the app once the URL has been handed off.
                if (IGPConfig.forceUpdate) {
                    IGPUtils.FORCE_CLOSE_APP();
                }

            } else if (resultCode == 102) {
                if (IGPConfig.trackingEnabled && TrackingManager.GetManager() != null) {
                    // --------------------
                    int port = 0, position = 0;
                    if (IGPConfig.trackingDetailed) {
                        port = oGame.accessType == 0 ? 234551 : 234552;
                        position = IGP.needsRefresh ? 234550 : 234549;
                    }
                    // --------------------

                    Object[] params = new Object[7];
                    int index = 0;
                    params[index++] = position;
                    params[index++] = IGP.groupName;
                    params[index++] = oGame.id;
                    params[index++] = port;
                    params[index++] = oGame.position + 1;
                    params[index++] = 216527;
                    params[index++] = 241279;
                    TrackingManager.AddEvent(51909, params);
                    // --------------------
                }

                String message;

                // With wapshop disabled, the no-progress text is chosen when no progress was seen
                // and customFlag is set, otherwise the download-error text; progressReported is
                // then reset. With wapshop enabled, the download-failed text is used.
                if (IGPConfig.wapshopDisabled) {
                    if (DownloadFiles.progressReported == false && IGPConfig.customFlag) {
                        message = IGP.getIGPString(IGP.STR_NO_PROGRESS) + "<br />" + IGP.getIGPString(IGP.STR_NO_PROGRESS_DETAIL);
                    } else {
                        message = IGP.getIGPString(IGP.STR_DOWNLOAD_ERROR) + "<br />" + IGP.getIGPString(IGP.STR_DOWNLOAD_ERROR_DETAIL);
                    }
                    DownloadFiles.progressReported = false;
                } else {
                    message = IGP.getIGPString(IGP.STR_DOWNLOAD_FAILED) + "<br />" + IGP.getIGPString(IGP.STR_DOWNLOAD_FAILED_DETAIL);
                }

                final Dialog dialog = new Dialog(this);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.wdigp_time_out_popup);

                TextView tvMessage = (TextView) dialog.findViewById(R.id.txt_time_out);
                TextView tv_title = (TextView) dialog.findViewById(R.id.txt_title_time_out);

                tv_title.setVisibility(View.GONE);
                // ------------------------

                message = message.substring(0, 1).toUpperCase() + message.substring(1);
                tvMessage.setText(Html.fromHtml(message));

                // ------------------------------------------------------
                Button btnOK = (Button) dialog.findViewById(R.id.dialogButtonSettings);
                Button btnCancel = (Button) dialog.findViewById(R.id.dialogButtonOK);
                WapshopClickListener btnOK_onClick = new WapshopClickListener(this, dialog);
                btnOK.setOnClickListener(btnOK_onClick);
                ScreenshotDialogClickListener btnCancel_bOK = new ScreenshotDialogClickListener(this, dialog);
                btnCancel.setOnClickListener(btnCancel_bOK);
                dialog.setOnKeyListener(new ScreenshotDialogKeyListener(this, dialog));

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                btnOK.setText(IGP.getIGPString(IGP.STR_OK));
                btnCancel.setText(IGP.getIGPString(IGP.STR_SETTINGS));
                // With wapshop disabled only the WapshopClickListener button stays, labelled OK.
                if (IGPConfig.wapshopDisabled) {
                    btnCancel.setVisibility(View.GONE);
                }
                dialog.show();
                if (IGPConfig.finishOnClose)
                    ;
            }

            // In finishOnClose mode with no extraUrl, every request-100 result returns to IGP.
            if ((IGPConfig.finishOnClose) && oGame.extraUrl.equals("")) {
                returnToIgp();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is always consumed, and only its release calls returnToIgp, so one press and release
     * leaves exactly once. Every other key goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bFlag = false;

        switch (event.getKeyCode()) {

            case KeyEvent.KEYCODE_BACK:

                if (event.getAction() == KeyEvent.ACTION_UP)
                    returnToIgp();

                bFlag = true;
                break;

            default:
                bFlag = super.dispatchKeyEvent(event);
                break;
        }

        return bFlag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and keeps the window off displays that are not secure.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        activity = this;
        isClicking = false;

        // Aborts when exiting, force-stopped or with no game list. finished is set so focus
        // callbacks that still arrive skip their work.
        if (IGP.isExiting || IGPUtils.IsForceStop() || IGP.vGames == null) {
            this.finish();
            finished = true;
            return;
        }

        initViews();

        // Read after initViews and used on the first focus gain to start the trailer.
        b_playtrailer = this.getIntent().getExtras().getBoolean("PLAY_TRAILER", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same abort guard as onCreate, then rebuilds the page with initViews.
     */
    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (IGP.isExiting || IGPUtils.IsForceStop() || IGP.vGames == null) {
            this.finish();
            finished = true;
            return;
        }
        initViews();

    }

    /**
     * Closes the page while the promotion is exiting or force-stopped.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (IGP.isExiting || IGPUtils.IsForceStop()) {
            this.finish();
            return;
        }
        if (IGPConfig.finishOnClose) {
            int gameType = nGameType;
        }

    }

    /**
     * Orientation is applied again before super.onResume, then the guard may finish the page,
     * otherwise immersive mode is turned back on.
     */
    @Override
    public void onResume() {
        IGPUtils.setActivityOrientation(this, IGP.isTablet);
        super.onResume();
        if (IGP.isExiting || IGPUtils.IsForceStop()) {
            this.finish();
            return;
        }
        LowProfileListener.ActivateImmersiveMode(this);
    }

    /**
     * Writes the pending-install statics to both the bundle and preferences, then clears them, so
     * they survive only in those saved copies.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isNeedInstallGame", IsNeedInstall);
        outState.putString("newAPKPath", newApkPath);
        outState.putString("apkName", apkName);

        Utils.setPreference("isNeedInstallGame", Boolean.valueOf(IsNeedInstall));
        Utils.setPreference("newAPKPath", newApkPath);
        Utils.setPreference("apkName", apkName);
        IsNeedInstall = false;
        newApkPath = "";
        apkName = "";
    }

    /**
     * Does all its work only on focus gain while the page is live: refresh the texts, cap the
     * condition width, update the play icon, and start a pending trailer once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!IGP.isExiting && !finished && !isFinishing()) {

            if (!hasFocus)
                return;

            refreshTexts();

            if (tv_Condition != null && !tv_Condition.getText().equals("")) {

                // Caps the condition width at the screenshot width minus the skip button width.
                // For example, a measured 900 px against 1000 minus 120 is clamped to 880.
                int truewidthcon = tv_Condition.getMeasuredWidth();
                if (truewidthcon > (screenshotLayoutParams.width - btnSkip.getWidth())) {
                    tv_Condition.setWidth((int) (screenshotLayoutParams.width - btnSkip.getWidth()));
                }

                tv_Condition.invalidate();
            }
            if (tv_Condition.getText().equals("")) {
                tv_Condition.setVisibility(View.GONE);
            }
            mainLayout.invalidate();

            // Screenshot play
            if (ivPlay != null) {
                if (IGPUtils.IsWifiAlive(activity)) {
                    ivPlay.setVisibility(View.VISIBLE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                }
            }
            // One-shot trailer start. The flag is cleared, trailerPlaying is set, skip and hint
            // are disabled so buying can't start, and IGPVideo opens. Later initViews or
            // returnToIgp calls then finish this page.
            if (b_playtrailer) {
                b_playtrailer = false;
                trailerPlaying = true;
                btnSkip.setEnabled(false);
                layoutHint.setClickable(false);
                Intent vIntent = new Intent(activity, IGPVideo.class);
                vIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                vIntent.putExtra("GAME_INDEX", nGameIndex);
                vIntent.putExtra("GAME_TYPE", nGameType);
                activity.startActivity(vIntent);
            }

            if (hasFocus) {

                // Immersive mode is turned back on because gaining focus can bring the system bars
                // back.
                LowProfileListener.ActivateImmersiveMode(this);
            }

        }

    }
}
