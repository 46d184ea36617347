package com.melnemex.guitartuner.util;

import com.melnemex.guitartuner.tune.PitchDifferenceNew;

/**
 * Rules shared by the tuning screen and its gauge.
 */
public class TuneUtils {

    /**
     * In-tune tolerance in cents.
     */
    private static final int TOLERANCE = 20;

    /**
     * Rounds a deviation in cents to the nearest multiple of 10: 14.6 → 15 → 20, 4 → 0. A small
     * positive deviation becomes 1 rather than 0. Returns -1 for a deviation that is not finite,
     * as PitchComparatorNew leaves for a frequency of 0 or below.
     */
    public static int getNearestDeviation(double cents) {
        if (Double.isNaN(cents) || Double.isInfinite(cents)) return -1;
        float deviation = (float) cents;
        int nearest = Math.round(Math.round(deviation) / 10.0F) * 10;
        if (nearest == 0 && deviation > 0) {
            nearest = 1;
        }
        return nearest;
    }

    /**
     * A rounded deviation within ±20 cents counts as in tune.
     */
    public static boolean isRight(int deviation) {
        return Math.abs(deviation) <= TOLERANCE;
    }

    /**
     * No pitch at all, or an exact 0 deviation with no closest note, counts as idle.
     */
    public static boolean isNoTuneState(PitchDifferenceNew pitchDifference) {
        return pitchDifference == null || (pitchDifference.closest == null && pitchDifference.deviation == 0);
    }
}
