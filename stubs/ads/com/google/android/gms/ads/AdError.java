// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which the registry does not serve.
package com.google.android.gms.ads;

/**
 * An error of an ad.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
