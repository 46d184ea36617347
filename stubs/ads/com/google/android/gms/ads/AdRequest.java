// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which the registry does not serve.
package com.google.android.gms.ads;

/**
 * The targeting of an ad request; the stand-in carries none.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
