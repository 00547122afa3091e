/*
 * Callable whose call asks the PopUpsManager singleton to show its component with the stored text,
 * then returns the resulting PopUpsError.
 */
package com.solsatra.android.GloftANPH;

import java.util.concurrent.Callable;

final class PopUpsErrorCallable implements Callable<PopUpsManager.PopUpsError>
{
    PopUpsErrorCallable(String text)
    {
        this.text = text;
    }

    public PopUpsManager.PopUpsError loadPopUpsError()
    {
        return PopUpsManager.GetInstance().showComponent(true, text);
    }

    public PopUpsManager.PopUpsError call()
    {
        return loadPopUpsError();
    }

    final String text;
}
