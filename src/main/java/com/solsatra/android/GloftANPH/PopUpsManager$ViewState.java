package com.solsatra.android.GloftANPH;

/**
 * Codes reported to native. -1 means there is no component or no state matched.
 */
public enum PopUpsManager$ViewState {
    E_VS_UNDEFINED			(-1),
    E_VS_NOT_DOWNLOAD		(0),
    E_VS_INVISIBLE			(1),
    E_VS_VISIBLE			(2);

    private final int code;

    PopUpsManager$ViewState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
