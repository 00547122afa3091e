/*
 * Opens the screenshot activity for a tapped game icon in the list. onClick maps the tapped view
 * to its list position. openScreenshot looks up that entry's profile, records a tracking event
 * when network checking is on, and starts the screenshot activity with the index and game type as
 * extras.
 */
package com.solsatra.android2d.igp;

import android.content.Intent;
import android.view.View;

import com.solsatra.android.GloftANPH.R;

class GameItemClickListener implements View.OnClickListener {
    
    final IGPGameItem item;
    
    GameItemClickListener(IGPGameItem igpgameitem){
        item = igpgameitem;
    }
    
    @SuppressWarnings("null") 
    private void openScreenshot(int index) {
        IGPMixProfile gameEntry = (IGPMixProfile) item.items.get(index);
        int gameType = 0;
        
        if(gameEntry != null)
            gameType = gameEntry.getGameIndex();

        if (IGPConfig.networkCheck) {
            int instanceSource;
            
            // Game type 0 with the cache option selects the first source code; every other case
            // selects the second.
            if (gameType == 0 && IGPConfig.useCache) 
                instanceSource = 216527;
            else
                instanceSource = 216526;
            
            if(instanceSource != -1) {
                int instanceType = gameEntry.getType();

                // Profile type 0 maps to the first instance code and any other type to the second.
                if (instanceType == 0)
                    instanceType = 234551;
                else
                    instanceType = 234552;

                // The reported count is one-based: a profile with count 0 reports 1.
                IGP.trackEvent(51909,
                        IGP.needsRefresh ? 234550
                                : 234549, IGP.groupName,
                        gameEntry.getName(), instanceType,
                        gameEntry.getCount() + 1, 216525,
                        instanceSource);
            }
        }

        Intent mintent = new Intent(item.activity, IGPScreenshot.class);
        // Reorder-to-front plus single-top brings an already running screenshot activity forward
        // instead of stacking a new one.
        mintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mintent.putExtra("GAME_INDEX", index);
        mintent.putExtra("GAME_TYPE", gameType);
        item.activity.startActivity(mintent); 
    }

    @Override
    public void onClick(View v) {
        // Static guard that drops a click arriving while another click is handled; it is cleared
        // once the handler ends.
        if(IGPGameItem.layoutFixed) 
            return;
        
        IGPGameItem.layoutFixed = true;
          
        int id = v.getId();

        if (id == R.id.itemIcon && !IGP.isExiting) {
            int position = item.listView.getPositionForView(v);
            openScreenshot(position);
        }    
        
        IGPGameItem.layoutFixed = false;
    }
}
