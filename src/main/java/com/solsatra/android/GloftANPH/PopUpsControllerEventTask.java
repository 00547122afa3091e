/*
 * Calls the page's onControllerEvent function with 16 and zero through a javascript: URL, then
 * hides the component.
 */
package com.solsatra.android.GloftANPH;

class PopUpsControllerEventTask implements Runnable
{
    PopUpsControllerEventTask(PopUpsViewComponent component)
    {
        this.component = component;
    }

    public void run()
    {
        component.webView.loadUrl(String.format("javascript:onControllerEvent(%d, %f)", 16, 0.0));
        component.hideComponent();
    }

    final PopUpsViewComponent component;
}
