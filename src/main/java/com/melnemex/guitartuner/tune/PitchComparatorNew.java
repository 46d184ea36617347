package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.Tuning;
import com.melnemex.guitartuner.ui.MainActivity;

import java.util.Arrays;
import java.util.Comparator;

import static java.lang.Double.POSITIVE_INFINITY;
import static java.lang.Math.abs;
import static java.lang.Math.log;

public class PitchComparatorNew {
    /**
     * This function is intended to help retrieve details of the detected note and the difference to it.
     *
     * @param detectedFrequency frequency detected by the pitch detection algorithm.
     * @return Instance of the pitch difference
     */
    public static PitchDifferenceNew retrieveNote(float detectedFrequency) {
        Tuning currentTuning = MainActivity.getCurrentTuning();
        int referencePitch = MainActivity.getReferencePitch();

        Note[] strings = currentTuning.getNotes();
        // With auto mode off, only the note at the reference position is compared. A position
        // outside the tuning throws.
        if (!MainActivity.isAutoModeEnabled()) {
            strings = new Note[]{strings[MainActivity.getReferencePosition()]};
        }

        /* Get the note difference and its deviation in cents*/
        OtherTuneCalculator noteFrequencyCalculator = new OtherTuneCalculator(referencePitch);
        Comparator<Note> freqComparator = (left, right) ->
                Double.compare(noteFrequencyCalculator.getFrequency(left),
                        noteFrequencyCalculator.getFrequency(right));
        // Sorting low to high with a strict < means the lower note wins on equal deviation. An
        // empty note array throws on strings[0].
        Arrays.sort(strings, freqComparator);
        Note closestNote = strings[0];
        double closestDeviation = POSITIVE_INFINITY;
        for (Note string : strings) {
            double stringFrequency = noteFrequencyCalculator.getFrequency(string);
            // Deviation in cents is 1200*log2(detected/target), so 466.16 Hz against 440 Hz gives
            // about +100. A frequency of 0 or below never beats infinity, which leaves the lowest
            // note with infinite deviation.
            double tmpDeviation = 1200 * log2(detectedFrequency / stringFrequency);
            if (abs(tmpDeviation) < abs(closestDeviation)) {
                closestDeviation = tmpDeviation;
                closestNote = string;
            }
        }

        /*计算其他调*/
        OtherTune tuning = new OtherTune();
        Note[] otherStrings = tuning.getNotes();
        Arrays.sort(otherStrings, freqComparator);
        double otherDeviation = POSITIVE_INFINITY;
        Note otherNote = otherStrings[0];
        for (Note string : otherStrings) {
            double stringFrequency = noteFrequencyCalculator.getFrequency(string);
            double tmpDeviation = 1200 * log2(detectedFrequency / stringFrequency);
            if (abs(tmpDeviation) < abs(otherDeviation)) {
                otherNote = string;
                otherDeviation = tmpDeviation;
            }
        }


        // Only the current tuning's deviation is returned; the deviation for otherNote is dropped.
        return new PitchDifferenceNew(closestNote, otherNote, closestDeviation);
    }

    private static double log2(double value) {
        return (log(value) / log(2));
    }
}
