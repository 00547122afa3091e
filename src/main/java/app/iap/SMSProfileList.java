/*
 * One SIM slot's profile state: the slot's device, its profile manager, and the loaders that fill
 * the manager (the TnB loader, the DIGP loader and the silent downloader, each run on its own
 * thread). The two flags tell that the slot's TnB or DIGP profiles are still loading.
 */
package app.iap;

import com.solsatra.android.GloftANPH.SMSDevice;
import com.solsatra.android.GloftANPH.SMSModel;
import com.solsatra.android.GloftANPH.SMSXPlayer;

public class SMSProfileList {
    public SMSDevice device;
    public SMSProfileManager profileManager = new SMSProfileManager();
    public SMSXPlayer xPlayer;
    public SMSXPlayer tnbLoader;
    public SMSXPlayer downloader;
    public Thread loadThread;
    public Thread digpThread;
    public Thread tnbThread;
    public boolean isInitProfileListForDIGP;
    public boolean isInitProfileListForTnB;

    public void setDevice(SMSDevice device) {
        this.device = device;
        this.profileManager.device = device;
    }

    public void setSimDevice(SMSDevice device) {
        setDevice(device);
    }

    /**
     * A slot can buy once it holds a SIM and its manager has a current profile.
     */
    public boolean isAvailable() {
        return this.device != null && this.profileManager.getCurrentProfile() != null;
    }

    public boolean hasBalance() {
        return true;
    }

    public boolean isBlocked() {
        return false;
    }

    public void createTnbLoader() {
        this.tnbLoader = new SMSXPlayer(this.device);
    }

    /**
     * Requests the slot's profile with a new downloader and waits for the reply, which
     * SMSProfileManager.applyDynamicProfile then applies.
     */
    public void load() throws InterruptedException {
        this.downloader = new SMSXPlayer(this.device);
        this.downloader.requestProfile(SMSModel.useTnbPromo ? SMSProfileManager.unlockPromoUrl : SMSProfileManager.unlockUrl);
        while (this.downloader.isRequestActive()) Thread.sleep(50L);
    }
}
