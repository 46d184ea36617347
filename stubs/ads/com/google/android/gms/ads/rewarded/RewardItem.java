// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which the registry does not serve.
package com.google.android.gms.ads.rewarded;

/**
 * The reward of a rewarded ad.
 */
public interface RewardItem {

    int getAmount();

    String getType();
}
