/*
 * Applies the store chosen in the picker on its own thread. It passes the selected store name to
 * selectDefaultStore, loads that store's config and applies it to the server info, and fills in
 * default shop info if the shop profile is not yet configured. It then calls
 * resumeLastModuleStateAfterRefreshFeed.
 */
package com.solsatra.android2d.iap.offlinefeed;

import com.solsatra.android2d.iap.IAPLib;
import com.solsatra.android2d.iap.utils.SUtils;

import org.json.JSONObject;

class StoreSelectionTask implements Runnable
{
    final ConfirmClickListener confirmListener;

    StoreSelectionTask(ConfirmClickListener counterPart)
    {
        confirmListener = counterPart;
    }

    @Override
    public void run()
    {
        confirmListener.dialogThread.owner.selectDefaultStore(
                confirmListener.dialogThread.owner.storeSpinner
                .getSelectedItem().toString(), false);

        // Taken only after selectDefaultStore has been passed the chosen name.
        String selectedStore = confirmListener.dialogThread.owner.getSelectedStoreKey();

        CRMStoreConfig.getInstance().loadStoreConfig(selectedStore);
        JSONObject storeConfig = CRMStoreConfig.getInstance().getStoreConfig();
        IAPLib.getServerInfo().applyStoreConfig(storeConfig);

        // A configured profile is left as it is; an unconfigured one is cleared and given the two
        // resource strings in lower case.
        if (!IAPLib.getShopProfile().isConfigured())
        {
            IAPLib.getShopProfile().clear();
            IAPLib.getShopProfile().setShopInfo(
                    SUtils.getStringRS(2131232033).toLowerCase(),
                    SUtils.getStringRS(2131232034).toLowerCase());
        }
        
        IAPLib.resumeLastModuleStateAfterRefreshFeed();
    }
}
