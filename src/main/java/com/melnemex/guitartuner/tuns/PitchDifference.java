package com.melnemex.guitartuner.tuns;

/**
 * The note of the current tuning closest to a detected pitch, and the deviation from it in cents.
 */
public class PitchDifference {

    public final Note closest;

    public final double deviation;

    public PitchDifference(Note closest, double deviation) {
        this.closest = closest;
        this.deviation = deviation;
    }
}
