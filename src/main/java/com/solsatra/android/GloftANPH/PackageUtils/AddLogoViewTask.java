package com.solsatra.android.GloftANPH.PackageUtils;

/**
 * Adds the logo view to its parent and gives it focus.
 */
class AddLogoViewTask implements Runnable
{
    final LogoViewPlugin owner;

    AddLogoViewTask(LogoViewPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Changes the view hierarchy, so this must run on the UI thread with parentView and
        // logoView set.
        owner.parentView.addView(owner.logoView);
        owner.logoView.requestFocus();
    }
}
