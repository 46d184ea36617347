package com.melnemex.guitartuner;

/**
 * App-wide flags, set at start-up and after a purchase or a rewarded ad.
 */
public class Constants {

    /**
     * The user has an active subscription.
     */
    public static boolean isPurchase;

    /**
     * The user unlocked VIP by watching rewarded ads.
     */
    public static boolean isAdVip;
}
