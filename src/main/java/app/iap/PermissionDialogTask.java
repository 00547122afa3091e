/*
 * Builds and shows a modal dialog that explains the requested Android permissions, then passes the
 * user's choice back to the GamePermission screen through setResult and finish. Every string comes
 * from GamePermission.stringResourceIds, indexed by the static languageIndex, with
 * GamePermission.currentActivity as the context, so both must be set before run. One of two
 * variants is chosen from filterPermissionsToRequest. Each variant builds an AlertDialog, shows
 * it, swaps in the permissions_request_dialog layout, then wires that layout's buttons. Positive
 * choices also set the static resumeStatusPending.
 */
package app.iap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.messages.MessageBuilder;

import com.solsatra.android.GloftANPH.GamePermission;
import com.solsatra.android.GloftANPH.R;
import com.solsatra.android.wrapper.Utils;

public class PermissionDialogTask implements Runnable {
    /**
     * The screen whose setResult and finish calls carry the user's choice; it also supplies
     * filterPermissionsToRequest.
     */
    public final GamePermission permission;
    /**
     * Permission names the dialog describes; each entry is compared with equals, so a null entry
     * throws.
     */
    public final String[] requestedPermissions;

    public PermissionDialogTask(GamePermission permission,
                                String[] requestedPermissions) {
        this.permission = permission;
        this.requestedPermissions = requestedPermissions;
    }

    @Override
    public void run() {
        // A non-null result from filterPermissionsToRequest, given the static pending list and
        // argument 1, selects the first variant, whose buttons return 0 or -2. A null result
        // selects the second variant, whose buttons return 1 or -1.
        boolean needsExplanation = permission.filterPermissionsToRequest(
                GamePermission.pendingPermissions, 1) != null;

        // String 24 of the current language row, kept in a final local so both back-key listeners
        // can show it as a toast.
        String permissionTitle = GamePermission.currentActivity.getString(
                GamePermission.stringResourceIds[GamePermission.languageIndex][24]
        );
        final String toastMessage = permissionTitle;

        // Custom title for the builder dialog: opaque grey background, 10 px padding on every
        // side, centred white text at size 20.
        TextView titleView = new TextView(GamePermission.currentActivity);
        titleView.setBackgroundColor(-7829368);
        titleView.setPadding(10, 10, 10, 10);
        titleView.setGravity(17);
        titleView.setTextColor(-1);
        titleView.setTextSize(20.0f);

        String titleText;
        AlertDialog dialog;
        String description;

        if (needsExplanation) {
            // The first variant's builder title is string 4.
            titleText = GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][4]
            );
            titleView.setText(titleText);

            // Starts from an empty builder, so description is exactly string 11.
            StringBuilder messageBuilder = MessageBuilder.startBuilder("");
            description = MessageBuilder.appendResourceString(
                    GamePermission.currentActivity,
                    GamePermission.stringResourceIds[GamePermission.languageIndex][11],
                    messageBuilder
            );
            // Builder buttons: positive sets resumeStatusPending and returns 0, negative returns
            // -2; both finish the screen.
            dialog = new
                    AlertDialog.Builder(GamePermission.currentActivity)
                    .setPositiveButton(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][0]
                            ),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    GamePermission.resumeStatusPending = true;
                                    permission.setResult(0);
                                    permission.finish();
                                }
                            }
                    ).setNegativeButton(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][1]
                            ),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    permission.setResult(-2);
                                    permission.finish();
                                }
                            }
                    ).setIcon(GamePermission.currentActivity.getDrawable(R.drawable.ic_launcher)
                    ).setCustomTitle(titleView
                    ).setMessage(description)
                    .create();

            // Neither the back key nor a touch outside closes the dialog, so only a button can end
            // it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // keyCode 4 is KeyEvent.KEYCODE_BACK. Returning false leaves the event unconsumed, but
            // the dialog is not cancelable, so it stays open and only the toast appears.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        Utils.ShowToast(toastMessage);
                    }
                    return false;
                }
            });

            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // Calling setContentView after show replaces the dialog's content with this layout, so
            // its views must be found and wired after this call; findViewById cannot see them
            // before.
            dialog.setContentView(R.layout.permissions_request_dialog);

            // The layout title starts as string 4.
            titleView = dialog.findViewById(R.id.title_dialog);
            titleView.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][4]));

            // Any READ_PHONE_STATE or SEND_SMS entry switches the title to string 45. Repeat
            // matches set the same text, so order does not matter, and an empty array leaves
            // string 4.
            for (int i = 0; i < this.requestedPermissions.length; i++) {
                if (this.requestedPermissions[i].equals("android.permission.READ_PHONE_STATE") ||
                        this.requestedPermissions[i].equals("android.permission.SEND_SMS")) {
                    titleView.setText(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][45])
                    );
                }
            }

            // The layout's message view shows the same description the builder was given.
            TextView textView = dialog.findViewById(R.id.tv_dialog_message_content);
            textView.setText(description);

            // The layout's icon view is hidden in this variant.
            ImageView imageView = dialog.findViewById(R.id.game_icon);
            imageView.setVisibility(View.GONE);

            // Layout buttons repeat the builder's choices: the negative one returns -2 and
            // finishes the screen.
            Button button = dialog.findViewById(R.id.btn_dialog_negative);
            button.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][1]));

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permission.setResult(-2);
                    permission.finish();
                }
            });

            button = dialog.findViewById(R.id.btn_dialog_positive);
            button.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][0]));

            // The positive layout button sets resumeStatusPending before returning 0, the same as
            // the builder's positive button.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GamePermission.resumeStatusPending = true;
                    permission.setResult(0);
                    permission.finish();
                }
            });
            return;
        } else {
            // The description is chosen from the Utils flags. Before the SMS and phone request has
            // been made, it lists one string per requested permission; after that, it is a single
            // string for whichever of the two is still not permitted.
            String description2 = "";
            if (!Utils.smsAndPhoneRequested) {
                description2 = "";
                StringBuilder descriptionBuilder = null;
                // For every entry, a matching name appends its string and then "\n\n" is added,
                // whether it matched or not; names outside the six checked add only the break. For
                // example, [READ_PHONE_STATE, CAMERA] gives string 12, "\n\n", string 33, "\n\n".
                for (int i = 0; i < this.requestedPermissions.length; i++) {
                    if (this.requestedPermissions[i].equals("android.permission.READ_PHONE_STATE")) {
                        // startBuilder copies the running text into a new builder, so each match
                        // extends what came before instead of replacing it.
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][12],
                                descriptionBuilder
                        );
                    }
                    if (this.requestedPermissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][13],
                                descriptionBuilder
                        );
                    }
                    if (this.requestedPermissions[i].equals("android.permission.ACCESS_COARSE_LOCATION")) {
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][14],
                                descriptionBuilder
                        );
                    }
                    if (this.requestedPermissions[i].equals("android.permission.SEND_SMS")) {
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][15],
                                descriptionBuilder
                        );
                    }
                    if (this.requestedPermissions[i].equals("android.permission.GET_ACCOUNTS")) {
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][16],
                                descriptionBuilder
                        );
                    }
                    if (this.requestedPermissions[i].equals("android.permission.CAMERA")) {
                        descriptionBuilder = MessageBuilder.startBuilder(description2);
                        description2 = MessageBuilder.appendResourceString(
                                GamePermission.currentActivity,
                                GamePermission.stringResourceIds[GamePermission.languageIndex][33],
                                descriptionBuilder
                        );
                    }
                    description2 = MessageBuilder.concatStrings(description2, "\n\n");
                }
            } else if (!Utils.phoneStatePermitted && !Utils.sendSmsPermitted) {
                // Both permissions still missing: string 36 alone.
                description2 = "";
                StringBuilder descriptionBuilder = MessageBuilder.startBuilder("");
                description2 = MessageBuilder.appendResourceString(
                        GamePermission.currentActivity,
                        GamePermission.stringResourceIds[GamePermission.languageIndex][36],
                        descriptionBuilder
                );
            } else if (!Utils.phoneStatePermitted) {
                // Only phone state still missing: string 12.
                description2 = "";
                StringBuilder descriptionBuilder = MessageBuilder.startBuilder("");
                description2 = MessageBuilder.appendResourceString(
                        GamePermission.currentActivity,
                        GamePermission.stringResourceIds[GamePermission.languageIndex][12],
                        descriptionBuilder
                );
            } else if (!Utils.sendSmsPermitted) {
                // Only SMS still missing: string 15. If both are permitted, no branch runs and
                // description2 stays empty.
                description2 = "";
                StringBuilder descriptionBuilder = MessageBuilder.startBuilder("");
                description2 = MessageBuilder.appendResourceString(
                        GamePermission.currentActivity,
                        GamePermission.stringResourceIds[GamePermission.languageIndex][15],
                        descriptionBuilder
                );
            }

            // The second variant's builder title is string 30.
            titleText = GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][30]);
            titleView.setText(titleText);

            // Another "\n\n" and then string 17 follow, so an empty description2 gives a message
            // that starts with two line breaks.
            StringBuilder messageBuilder = new StringBuilder().append(description2).append("\n\n");
            description = MessageBuilder.appendResourceString(
                    GamePermission.currentActivity,
                    GamePermission.stringResourceIds[GamePermission.languageIndex][17],
                    messageBuilder
            );
            // Same builder dialog as the first variant, except that positive returns 1 and
            // negative returns -1; both still finish the screen.
            dialog = new AlertDialog.Builder(GamePermission.currentActivity)
                    .setPositiveButton(GamePermission.currentActivity.getString(
                            GamePermission.stringResourceIds[GamePermission.languageIndex][0]),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    GamePermission.resumeStatusPending = true;
                                    permission.setResult(1);
                                    permission.finish();
                                }
                            }
                    ).setNegativeButton(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][1]),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    permission.setResult(-1);
                                    permission.finish();
                                }
                            }
                    ).setIcon(GamePermission.currentActivity.getDrawable(R.drawable.ic_launcher)
                    ).setCustomTitle(titleView
                    ).setMessage(description)
                    .create();

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // Back key only shows the string-24 toast, as in the first variant.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        Utils.ShowToast(toastMessage);
                    }
                    return false;
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.show();
            // The layout is swapped in after show, as in the first variant, so the lookups below
            // find its views.
            dialog.setContentView(R.layout.permissions_request_dialog);
            // The layout title starts as string 30 and becomes string 44 when READ_PHONE_STATE or
            // SEND_SMS is requested.
            titleView = dialog.findViewById(R.id.title_dialog);

            titleView.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][30]));

            for (int i = 0; i < this.requestedPermissions.length; i++) {
                if (this.requestedPermissions[i].equals("android.permission.READ_PHONE_STATE") ||
                        this.requestedPermissions[i].equals("android.permission.SEND_SMS")) {
                    titleView.setText(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][44])
                    );
                }
            }

            // The layout's message view shows the description ending in string 17.
            TextView textView = dialog.findViewById(R.id.tv_dialog_message_content);
            textView.setText(description);

            // The layout's icon view is hidden here too.
            ImageView imageView = dialog.findViewById(R.id.game_icon);
            imageView.setVisibility(View.GONE);

            Button button = dialog.findViewById(R.id.btn_dialog_negative);
            button.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][1]));

            titleView.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][30]));

            for (int i = 0; i < this.requestedPermissions.length; i++) {
                if (this.requestedPermissions[i].equals("android.permission.READ_PHONE_STATE") ||
                        this.requestedPermissions[i].equals("android.permission.SEND_SMS")) {
                    titleView.setText(
                            GamePermission.currentActivity.getString(
                                    GamePermission.stringResourceIds[GamePermission.languageIndex][44])
                    );
                }
            }

            // The negative layout button returns -1 and finishes, the same as the builder's
            // negative choice.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permission.setResult(-1);
                    permission.finish();
                }
            });

            button = dialog.findViewById(R.id.btn_dialog_positive);
            button.setText(GamePermission.currentActivity.getString(
                    GamePermission.stringResourceIds[GamePermission.languageIndex][0]));

            // The positive layout button sets resumeStatusPending before returning 1, the same as
            // the builder's positive choice.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GamePermission.resumeStatusPending = true;
                    permission.setResult(1);
                    permission.finish();
                }
            });
        }
    }
}
