/*
 * Sets the pop-up WebView's visibility and the component's controlVisible flag together, logging
 * each change. Before the page has finished loading, any request is turned into a hide.
 */
package com.solsatra.android.GloftANPH;

import android.view.View;

class PopUpsVisibilityTask implements Runnable
{
    PopUpsVisibilityTask(PopUpsViewComponent component, boolean visible)
    {
        this.component  = component;
        this.visible    = visible;
    }

    public void run()
    {
        if (component.pageFinished) 
        {
            if (true == visible) 
            {
                PopUpsBridgeClass.Log( 1,"PopUpsViewComponent.ShowComponent() runOnUiThread: show: true", "PopUpsViewComponent.java", 231);
            }
            else 
            {
                PopUpsBridgeClass.Log( 1,"PopUpsViewComponent.ShowComponent() runOnUiThread: show: false", "PopUpsViewComponent.java", 233);
            }
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            component.webView.setVisibility(visible ? View.VISIBLE : View.GONE);

            component.controlVisible = visible;
        }
        else 
        {
            PopUpsBridgeClass.Log( 1,"setting visibility ", "PopUpsViewComponent.java", 238);

            // A show request is ignored here: visible true with pageFinished false still leaves
            // the view GONE and controlVisible false.
            component.webView.setVisibility(View.GONE);
            component.controlVisible = false;
        }
    }

    final PopUpsViewComponent component;
    final boolean visible;
}
