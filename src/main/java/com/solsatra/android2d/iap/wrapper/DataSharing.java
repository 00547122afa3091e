/*
 * Shares string key/value pairs through content providers at a "/key/" path. init must run first:
 * it stores the Context and keeps the authorities of providers that start with "com.solsatra" and
 * whose package signature matches this app. Every other method reads the static context.
 * getSharedValue checks the app's own ".KeyProvider" first, then each kept authority, and copies
 * any value it finds back to the local provider through AddOrUpdate. setSharedValue and
 * deleteSharedValue act on every kept authority, and provider exceptions are swallowed so that one
 * failing provider does not stop the rest.
 */
package com.solsatra.android2d.iap.wrapper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DataSharing {
	
	/**
	 * Kept in PackageManager order, which sets the fallback order of getSharedValue and the write
	 * order of setSharedValue.
	 */
	private static ArrayList<String> authorities = new ArrayList<String>();
	private static Context context = null;

	//Escapes single quotes so the key can be used inside a quoted selection literal
	private static String escapeKey(String key)
	{
		return String.valueOf(key).replace("'", "''");
	}

	/**
	 * Updates the "value" column of rows whose key matches, and inserts a row with both columns
	 * only when no row changed, so repeated calls keep at most the rows already present.
	 */
	public static void AddOrUpdate(Uri keyUri, String key, String value)
	{
		ContentValues cv = new ContentValues();
		cv.put( "value", value );

		int rows = 0;
		try {
			rows = context.getContentResolver().update( keyUri , cv, "key='" + escapeKey(key) + "'", null );

			if(rows < 1) {
				//No existing row was updated, insert a new one
				ContentValues val = new ContentValues();
				val.put("key", key);
				val.put("value", value);
				context.getContentResolver().insert(keyUri, val);
			}
		}catch(Exception e) {
			//Do not crash when cannot do dataSharing setup, just in case
		}
	}
	
	public static void deleteSharedValue(String key) 
    {
      String authority = "";
      Uri keyUri;
      // Each authority gets its own try, so a failing provider does not stop deletion from the
      // later ones.
      for (int i = 0, size = authorities.size(); i < size; i++) {
	  authority = authorities.get(i).toString();
      keyUri = Uri.parse("content://" + authority + "/key/");
	  try {
	  	context.getContentResolver().delete(keyUri, "key='" + escapeKey(key) + "'", null);
	  }catch(Exception e) {
		  //Ignore, the authority may not exist
	  }
      }
    }
    
	public static void doNativeInit() {
		nativeInit();
	}

	public static Context getContext() {
		return context;
	}

    public static String getSharedValue(String key) {
        String authority = "";
		// The local URI is the package name plus ".KeyProvider". It is built outside the try, so
		// init must already have set context.
		Uri localKeyUri = Uri.parse( "content://" + context.getPackageName() + ".KeyProvider/key/" );
        Uri keyUri = null;    

	String[] SELECT = { "key", "value" };

		String info = "";
		try {
			// Sorting by value ascending means that when several rows share the key, the smallest
			// value is returned.
			Cursor c = context.getContentResolver().query( localKeyUri, SELECT, "key='" + escapeKey(key) + "'", null, "value" + " ASC ");
			if ( c != null ) {
				if ( c.moveToFirst() ) {
					info = c.getString( c.getColumnIndex("value") );
					c.close();
					return info;
				}
				c.close();
			}
			info = "";
		}catch( Exception e ) {
			//Do not exit here, maybe it is found in other authorities
		}
		// The first authority that holds the key wins. For example, if the local provider lacks
		// "k" and the second authority has "abc", the method returns "abc" and stores it locally.
		for (int i = 0, size = authorities.size(); i < size; i++) {
			authority = (String)authorities.get(i);
			keyUri = Uri.parse( "content://" + authority + "/key/" );
			try {
				Cursor c = context.getContentResolver().query( keyUri, SELECT, "key='" + escapeKey(key) + "'", null, "value" + " ASC ");
				if ( c != null && c.moveToFirst() ) {
					info = c.getString( c.getColumnIndex("value") );
					c.close();
					AddOrUpdate(localKeyUri, key, info); //Copy the value to my provider
					return info;
				}
				if ( c != null ) {
					c.close();
				}
			}catch( Exception e ) {
				//Do not exit , try next one
			}
		}
		// Returns "" when no provider yields the key.
		return info;
    }

    public static void init(Context c) {
        context = c;
        PackageManager pkgManager = context.getPackageManager();
        // A null process name asks for providers regardless of the process they run in.
        List< ProviderInfo > providers = pkgManager.queryContentProviders( null, 0, 0 );

        for( int i = 0; i < providers.size(); i++ ) {
            String authority = providers.get( i ).authority;
            // Both the authority prefix and a signature match are needed to be kept.
            if( authority.startsWith( "com.solsatra" )
                    && pkgManager.checkSignatures( context.getPackageName(), providers.get( i ).packageName ) == PackageManager.SIGNATURE_MATCH ) {
			    authorities.add( authority );
            }
        }
    }

    /**
     * True only for a non-null, non-empty result, so a stored empty string counts as absent.
     */
    public static boolean isSharedValue(String key) {
        String info = getSharedValue(key);
        return info != null && !info.equals("");
    }
	
	public static native void nativeInit();
	
  /**
   * Writes only to the kept authorities; the local ".KeyProvider" URI is not addressed here.
   */
  public static void setSharedValue(String key, String data) {
      String authority = "";
      Uri keyUri;      
      for (int i = 0, size = authorities.size(); i < size; i++) {
			authority = (String)authorities.get(i);
			keyUri = Uri.parse( "content://" + authority + "/key/" );
                        AddOrUpdate(keyUri, key, data);
      }                
    }
}
