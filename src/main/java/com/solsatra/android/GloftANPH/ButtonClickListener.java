/*
 * Routes each click it receives to an action on the shared SMSModel. onClick first stores the
 * clicked view's id in SMSModel.lastLayoutBeforeBuy. The switch then handles the id: most cases
 * change the layout or call one model method and return. Id 222, and any id the switch lacks, goes
 * on to the code after it. That code matches the id against two numbered ranges, one selecting a
 * country record and one selecting a carrier profile, and finally offers it to the locale manager
 * as a language choice. Nearly all state read and written here lives in static fields of SMSModel,
 * Start and SMS.
 */
package com.solsatra.android.GloftANPH;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.iap.SMSLocaleManager;
import app.iap.SMSProfile;

class ButtonClickListener implements View.OnClickListener
{
    final SMSModel model;

    ButtonClickListener(final SMSModel a)
    {
        this.model = a;
    }

    @Override
    public void onClick(final View view)
    {
        // While a demo is starting or running, clicks are ignored entirely, so no layout change or
        // purchase step can interrupt it.
        if (SMSModel.demoRunning || SMSModel.demoStarted) {
            return;
        }
        // The clicked view must be a Button or an ImageButton. ImageButton is not a Button
        // subclass, so the first cast throws ClassCastException for it and the catch reads the id
        // through the second cast.
        try
        {
            SMSModel.lastLayoutBeforeBuy = ((Button)view).getId();
        }
        catch (Exception ex3)
        {
            SMSModel.lastLayoutBeforeBuy = ((ImageButton)view).getId();
        }
        // Only case 222 ends with break; every other listed case returns. So the range and
        // language checks below run just for 222 and for ids with no case here.
        switch (SMSModel.lastLayoutBeforeBuy)
        {
        case 222:
        {
            // Because this case breaks, 222 also reaches the range checks after the switch. It can
            // match neither range, since both start far above 222 (2245 and 5445 with i at least
            // 0).
            SMSModel.carrierSelectPending = true;
            this.model.setLayout(2130968629);
            break;
        }
        case 333:
        case 2131558574:
        {
            this.model.openWapStore();
            return;
        }
        case 2131558558:
        {
            this.model.handleBackKey();
            return;
        }
        case 2131558563:
        {
            this.model.updateBackLayout();
            return;
        }
        case 2131558564:
        {
            SMSModel.skipNextLayoutCheck = true;
            this.model.setLayout(2130968654);
            return;
        }
        case 2131558576:
        case 2131558577:
        {
            if (SMSModel.isPendingAction) {
                this.model.handleUnlockSuccess();
                return;
            }
            // without a pending action, fall through and run the current one
        }
        case 2131558620:
        case 2131558626:
        {
            if (Start.actionPending) {}
            this.model.doAction(SMSModel.getAction());
            return;
        }
        case 2131558578:
        {
            this.model.setLayout(2130968636);
            return;
        }
        case 2131558579:
        case 2131558618:
        {
            this.model.setLayout(2130968635);
            return;
        }
        case 2131558580:
        case 2131558634:
        {
            SMSModel.buyTriggered = true;
            Start.activeInstance.exitGame();
            return;
        }
        case 2131558594:
        {
            this.model.setLayout(2130968633);
            return;
        }
        case 2131558595:
        {
            this.model.checkSimAndStart();
            return;
        }
        case 2131558600:
        {
            // With the new UI, this button on layout 2130968638 only moves to layout 2130968636;
            // otherwise it checks the entered unlock code.
            if (SMSModel.useNewTnbUi && SMSModel.currentLayoutId == 2130968638) {
                this.model.setLayout(2130968636);
                return;
            }
            this.model.verifyUnlockCode();
            return;
        }
        case 2131558608:
        {
            this.model.setLayout(2130968634);
            return;
        }
        case 2131558613:
        {
            this.model.setLayout(2130968642);
            return;
        }
        case 2131558614:
        {
            this.model.setLayout(2130968634);
            return;
        }
        case 2131558617:
        {
            // Layout 2130968654 is chosen only when the club is both enabled and available;
            // otherwise layout 2130968647 is shown.
            if (SMSModel.clubEnabled && SMSModel.isGLClubAvailable()) {
                this.model.setLayout(2130968654);
                return;
            }
            this.model.setLayout(2130968647);
            return;
        }
        case 2131558619:
        case 2131558645:
        {
            this.model.startDemo2();
            return;
        }
        case 2131558622:
        {
            if (!SMS.wrapperActive) {}
            this.model.setLayout(2130968629);
            return;
        }
        case 2131558627:
        {
            this.model.openWapStore();
            return;
        }
        case 2131558629:
        case 2131558632:
        {
            // The names are compared case-insensitively against property 2 of the current profile.
            // Without the promo, a match on any of the three names sends the user to layout
            // 2130968656 instead of the unlock success path.
            if (!SMSModel.useTnBPromo && (SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("United Kingdom") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Austria"))) {
                this.model.setLayout(2130968656);
                return;
            }
            this.model.handleUnlockSuccess();
            return;
        }
        case 2131558630:
        {
            this.model.setLayout(2130968640);
            return;
        }
        case 2131558631:
        {
            if (SMSModel.clubEnabled && SMSModel.isGLClubAvailable()) {
                this.model.setLayout(2130968643);
                return;
            }
            this.model.setLayout(2130968642);
            return;
        }
        case 2131558635:
        {
            this.model.handleUnlockSuccess();
            return;
        }
        case 2131558637:
        {
            if (SMS.wrapperActive && (SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Germany") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Austria") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Denmark") || SMSModel.getCurrentProfileProperty(2).equalsIgnoreCase("Turkey") || SMS.CheckProfileSFR())) {
                this.model.setLayout(2130968654);
                return;
            }
            this.model.handleUnlockSuccess();
            return;
        }
        case 2131558640:
        {
            if (SMSModel.useNewTnbUi) {
                this.model.setLayout(2130968636);
                return;
            }
            // fullGameAvailable is only ever set to true here, and only when the stored demo-end
            // preference is absent or false.
            if (!SMSUtils.getPreferenceBoolean("PREFERENCES_DEMO_APPLICATION_END", false)) {
                SMSModel.fullGameAvailable = true;
            }
            this.model.setLayout(2130968646);
            return;
        }
        case 2131558641:
        {
            this.model.setLayout(2130968646);
            return;
        }
        case 2131558643:
        {
            SMSModel.useSpecialUi = true;
            this.model.startFullGame2();
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That is logged and leaves smsReceiverRegistered unchanged, while the
            // full game has already been started above.
            try {
                Start.activeInstance.unregisterReceiver(Start.smsReceiver);
                Start.smsReceiverRegistered = false;
            } catch (Exception ex) {
                SMSUtils.log("********* button_play_full_game: Cannot unregisterReceiver: Exception: " + ex);
            }
            return;
        }
        }
        // Ids 5445+i select country records and ids 2245+i select carrier profiles, for i from 0
        // up to the length of profile property (2, 2). For example, with length 3, ids 2245 to
        // 2247 select profiles and 2248 matches nothing.
        final int length = SMSModel.profileManager.getProperty(2, 2).length;
        for (int i = 0; i < length; ++i) {
            if (SMSModel.lastLayoutBeforeBuy == 5445 + i) {
                // The view's tag must be a KeyedRecord; it is both stored as the selected country
                // and passed on to the model.
                SMSModel.selectedCountry = (KeyedRecord) view.getTag();
                SMSModel.access$1200(model, (KeyedRecord)view.getTag());
            }
            if (SMSModel.lastLayoutBeforeBuy == 2245 + i) {
                final SMSProfile selectedProfile = (SMSProfile)view.getTag();
                // A fallback profile is installed only during the unlock flow and only when none
                // is set yet; useTnBPromo picks the promo or default one.
                if (SMSModel.unlockFlowActive && SMSModel.profileManager.getFallbackProfile() == null) {
                    if (SMSModel.useTnBPromo) {
                        SMSModel.profileManager.setFallbackProfile(SMSModel.profileManager.getPromoFallbackProfile());
                    }
                    else {
                        SMSModel.profileManager.setFallbackProfile(SMSModel.profileManager.getDefaultFallbackProfile());
                    }
                }
                SMSUtils.log(" setCurrentProfile 4444444444444444444444444444444444444444444444444444444 ");
                SMSModel.profileManager.setCurrentProfile(selectedProfile);
                // Only with no known SIM operator and the promo wrapper active, profile property 3
                // and the button's label go to applyCarrierMccMnc. This cast needs the clicked
                // view to be a Button.
                if ((SMSModel.simOperator == null || SMSModel.simOperator.equalsIgnoreCase("")) && SMS.wrapperActive && SMSModel.useTnBPromo) {
                    final String s = selectedProfile.getProperty(3);
                    final String string = ((Button)view).getText().toString();
                    this.model.applyCarrierMccMnc(s, string);
                }
                // Promo profiles pair with carrier profiles by index, so this runs only when both
                // lists have the same size; picking carrierProfiles element 1 installs
                // promoProfiles element 1.
                if (SMSModel.promoProfiles != null && SMSModel.promoProfiles.size() == SMSModel.carrierProfiles.size()) {
                    final SMSProfile promoProfile = (SMSProfile) SMSModel.promoProfiles.get(SMSModel.carrierProfiles.indexOf(selectedProfile));
                    SMSModel.profileManager.setPromoProfile(promoProfile);
                }
                // Property 14 is read only after the new profile has been set.
                SMSModel.currentProfileProperty = SMSModel.getCurrentProfileProperty(14, 0);
                if (SMSWrapperConfig.testMode) {
                    SMSLocaleManager.restoreWrapperLocalization(SMSModel.currentProfileProperty);
                }
                this.model.setLayout(2130968654);
            }
        }
        // Every id reaching this point is offered to the locale manager, including ids already
        // handled by the range checks. If it accepts the id as a language item, add-on mode is
        // cleared and the default layout is shown.
        if (SMSModel.localeManager.selectLanguageItem(SMSModel.lastLayoutBeforeBuy)) {
            SMSModel.isAddonMode = false;
            this.model.setLayout(this.model.getDefaultLayout());
        }
    }
}
