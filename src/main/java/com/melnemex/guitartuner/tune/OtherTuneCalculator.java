package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;

import java.util.Arrays;
import java.util.List;

public class OtherTuneCalculator {
    /**
     * The ordering of the notes. This matters!
     */
    private static List<String> notes = Arrays.asList("C", "C#", "D", "D#",
            "E", "F", "F#", "G", "G#", "A", "A#", "B");

    /**
     * The reference tuning frequency.
     */
    private float referenceFrequency;

    public OtherTuneCalculator(float referenceFrequency) {
        this.referenceFrequency = referenceFrequency;
    }

    /**
     * Get the frequency of a note relative to the reference frequency.
     */
    public double getFrequency(Note desiredTone) {
        /* calculate absolute number of half tones between desired note and A4 */
        int octave = desiredTone.getOctave();
        // Counts semitones from A4 and multiplies by 2^(n/12). For E2: (2-4)*12 = -24, and the
        // index of E minus the index of A is 4-9 = -5, so 440 * 2^(-29/12) ≈ 82.41 Hz. A name plus
        // sign missing from the list gives index -1 and a wrong result.
        int octaveDifferenceAbsoluteHalftones = (octave - 4) * 12;
        /* relative number of tones between desired note and A */
        int notesDifferenceAbsoluteHalftones = notes.indexOf(desiredTone.getName()+desiredTone.getSign())
                - notes.indexOf("A");
        /* frequency ratio as 2^(x/12). Multiply with tuning frequency of A */
        return referenceFrequency
                * Math.pow(2, (octaveDifferenceAbsoluteHalftones + notesDifferenceAbsoluteHalftones) / 12.0);
    }

}
