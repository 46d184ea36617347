// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which the registry does not serve.
package com.google.android.gms.ads;

/**
 * An error of an ad.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
