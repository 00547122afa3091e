package com.solsatra.android.GloftANPH;

/**
 * Codes cross to native as plain ints through getCode. E_UNDEFINED (-1) is the default and general
 * failure result.
 */
public enum PopUpsManager$PopUpsError {
    E_UNDEFINED						(-1),
    E_SUCCESSFUL					(0),
    E_FILE_NOT_VALID				(1),
    E_FILE_DOWNLONDING				(2),
    E_FILE_DOWNLOND_FAILED			(3),
    E_BRIDGE_CLASS_NEVER_INIT		(4),
    E_UNZIP_FAILED					(5),
    E_FAILED_TO_CREATE_WEBVIEW		(6);

    private final int code;
    
    PopUpsManager$PopUpsError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
