/*
 * Hooks the Facebook social library into the activity lifecycle. onCreate builds the library
 * object from the parent activity and view, and onActivityResult forwards a fixed set of request
 * codes to it. The other callbacks do nothing.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;

import app.iap.lifecycle.plugins.ActivityPlugin;

public class SocialPlugin implements ActivityPlugin
{
    public FacebookAndroidGLSocialLib facebookLib= null;

    public SocialPlugin()
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onCreate(Activity parent, ViewGroup view)
    {
        // The parent activity fills both of the first two constructor arguments. facebookLib stays
        // null until this runs, so a matching request code must not arrive before onCreate.
        facebookLib= new FacebookAndroidGLSocialLib(parent,parent,view);
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public boolean onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Request codes handled by the Facebook SDK
        if(requestCode==64206 || requestCode==64207 ||
           requestCode==64210 || requestCode==64209)
        {
            facebookLib.onActivityResult(requestCode,resultCode,data);
            return true; //consume the event
        }

        // Any other code returns false, and this plugin leaves that result unhandled.
        return false;
    }
}
