package com.solsatra.android.GloftANPH;

import android.view.View;

class PopUpsVisibilityTask implements Runnable
{
    PopUpsVisibilityTask(PopUpsViewComponent component, boolean visible)
    {
        this.component  = component;
        this.visible    = visible;
    }

    /**
     * The requested visibility applies only once the page has finished loading; before that the
     * view is forced hidden.
     */
    public void run()
    {
        if (component.pageFinished) 
        {
            if (true == visible) 
            {
                PopUpsBridgeClass.Log( 1,"PopUpsViewComponent.ShowComponent() runOnUiThread: show: true", "e:\\PROJECTS\\Alphalt_Nitro\\MGE\\MGE_FREMIUM_LIGHT_Build\\sources\\libs\\popupslib\\src\\PopUpsLib\\os\\android\\PopUpsViewComponent.java", 231);
            }
            else 
            {
                PopUpsBridgeClass.Log( 1,"PopUpsViewComponent.ShowComponent() runOnUiThread: show: false", "e:\\PROJECTS\\Alphalt_Nitro\\MGE\\MGE_FREMIUM_LIGHT_Build\\sources\\libs\\popupslib\\src\\PopUpsLib\\os\\android\\PopUpsViewComponent.java", 233);
            }
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            component.webView.setVisibility(visible ? View.VISIBLE : View.GONE);

            // controlVisible tracks the view's actual state, not the request.
            component.controlVisible = visible;
        }
        else 
        {
            PopUpsBridgeClass.Log( 1,"setting visibility ", "e:\\PROJECTS\\Alphalt_Nitro\\MGE\\MGE_FREMIUM_LIGHT_Build\\sources\\libs\\popupslib\\src\\PopUpsLib\\os\\android\\PopUpsViewComponent.java", 238);

            // A show request before pageFinished still leaves the view hidden.
            component.webView.setVisibility(View.GONE);
            component.controlVisible = false;
        }
    }

    final PopUpsViewComponent component;
    final boolean visible;
}
