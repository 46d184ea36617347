package com.melnemex.guitartuner.tune;

import android.util.Log;

import com.melnemex.guitartuner.tuns.Tuning;

public class TuneMapper {
    /**
     * Values match dropdown positions; changing one changes which tuning a position selects.
     */
    public static final int GUITAR_TUNING_POSITION = 0;
    public static final int UKULELE_TUNING_POSITION = 1;
    public static final int ERHU_TUNING_POSITION = 2;
    public static final int OTHER_TUNING_POSITION = 3;

    /**
     * Gets the tuning from a pos number in the dropdown list.
     *
     * @param position position
     * @return instance of the tuning
     */
    public static Tuning getTuningFromPosition(int position) {
        // OTHER and any unknown position both return OtherTune; an unknown position also
        // logs a warning.
        switch (position) {
            case GUITAR_TUNING_POSITION:
                return new GuitarTune();
            case UKULELE_TUNING_POSITION:
                return new UkuleleTune();
            case ERHU_TUNING_POSITION:
                return new ErHuTune();
            case OTHER_TUNING_POSITION:
                return new OtherTune();
        }
        Log.w("com.github.cythara", "Unknown position for tuning dropdown list");
        return new OtherTune();
    }
}
