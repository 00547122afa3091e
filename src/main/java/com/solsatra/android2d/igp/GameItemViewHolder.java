/*
 * Holds the views of one game list row for reuse by its owning IGPGameItem; clearViews drops all
 * six view references but keeps the owner.
 */
package com.solsatra.android2d.igp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GameItemViewHolder {
    
    final IGPGameItem owner;
    
    public LinearLayout container;
    public ImageView icon;
    public ImageView thumbnail;
    public TextView title;
    public IGPTextViewScroller scroller;
    public ImageView badge;
    
    GameItemViewHolder(IGPGameItem igpgameitem) {
        owner = igpgameitem;
    }
    
    public void clearViews() {
        container = null;
        icon = null;
        thumbnail = null;
        title = null;
        scroller = null;
        badge = null;
    }
}
