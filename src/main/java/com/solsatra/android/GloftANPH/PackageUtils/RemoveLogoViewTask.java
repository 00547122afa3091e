/*
 * Hides the owner's logo view, removes it from parentView without requesting a layout, clears its
 * drawable and drops the owner's reference. logoView must be non-null when this runs.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.widget.ImageView;

class RemoveLogoViewTask implements Runnable
{
    final LogoViewPlugin owner;

    RemoveLogoViewTask(LogoViewPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.logoView.setVisibility(ImageView.GONE);
        owner.parentView.removeViewInLayout(owner.logoView);
        owner.logoView.setImageResource(0);
        owner.logoView = null;
    }
}
