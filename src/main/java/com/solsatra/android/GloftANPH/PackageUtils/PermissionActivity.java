/*
 * Asks Android for the single permission named in the launching intent's permissionType extra and
 * reports the answer to the activity that started it, as result code 1 for granted or 2 for
 * denied; PermissionPlugin waits on that result. The system request uses code 701, which
 * onRequestPermissionsResult matches, and permissionState moves from request sent to resumed to
 * answered. Without extras nothing is requested and the activity ends at once with 2.
 */
package com.solsatra.android.GloftANPH.PackageUtils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    public int permissionState = 1;  // 1 = request sent, 2 = resumed while waiting for the answer, 3 = answer received
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
            String permissionType = extras.getString("permissionType");
            String[] permissionsString = new String[1];
            permissionsString[0] = permissionType;
            
            // The system dialog's answer arrives later in onRequestPermissionsResult under this
            // code.
            ActivityCompat.requestPermissions(this, permissionsString, 701);
            permissionState = 1;
        }
        else
        {
            // 2 = denied, read by PermissionPlugin
            setResult(2);
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
        // Back reports a denial before closing, so the caller waiting on this activity still
        // receives a nonzero result.
        case KeyEvent.KEYCODE_BACK:
        	setResult(2);
            finish();
            return true;
        }
        
        return super.onKeyDown(keycode, e);
    }
    
	@Override
	public void onPause() {
		super.onPause();
	}
    
    /**
     * Only code 701 sets a result and finishes; only the first entry of grantResults is checked,
     * since exactly one permission was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionState = 3;
        //if request is cancelled, the result arrays are empty.
        if (grantResults.length < 1)
        {
            setResult(2);
            finish();
            return;
        }
        switch (requestCode)
        {
            case 701:
            {
                // 1 = granted, 2 = denied
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setResult(1);
                }
                else
                {
                    setResult(2);
                }
                
                finish();
                
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        if (permissionState == 1)//first asking for permission resume app
            permissionState = 2;
    }
}
