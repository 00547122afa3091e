/*
 * Rebuilds the pop-up's host container so the WebView takes the current bounds. The old container
 * is removed, and a new full-size one, padded by bounds.left and bounds.top, is added. The WebView
 * is then reattached at bounds.width by bounds.height and raised on the top layer. Nothing happens
 * while the component has no container.
 */
package com.solsatra.android.GloftANPH;

import android.widget.RelativeLayout;

import com.solsatra.android.GloftANPH.GLUtils.TopLayer;

class PopUpsLayoutRefreshTask implements Runnable
{
    PopUpsLayoutRefreshTask(PopUpsViewComponent component)
    {
        this.component  = component;
    }

    public void run()
    {
        if( null != component.container)
        {
            component.manager.getLayout().removeView(component.container);
            // A view may have only one parent, so the WebView is detached here before it is added
            // to the new container below.
            component.container.removeView(component.webView);

            component.container = null;
            component.container = new RelativeLayout(component.manager.getActivity());
            // The padding places the WebView: for example, left 40 and top 100 draw it 40 pixels
            // right of and 100 pixels down from the layout's corner.
            component.container.setPadding(component.bounds.left, component.bounds.top, 0, 0);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  RelativeLayout.LayoutParams.MATCH_PARENT);
            component.manager.getLayout().addView(component.container, containerParams);

            component.layoutParams.width    = component.bounds.width;
            component.layoutParams.height   = component.bounds.height;

            component.container.addView(component.webView, component.layoutParams);

            if( component.container != null )
            {
                TopLayer.Present(component.container);
            }

            component.webView.bringToFront();
        }
    }

    final PopUpsViewComponent component;
}
