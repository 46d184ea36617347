/*
 * Provides the six-string guitar tuning through the Tuning interface. getNotes returns the public
 * Pitch constants in declared order, and findNote looks a constant up by name, such as "E2".
 */
package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.NoteName;
import com.melnemex.guitartuner.tuns.Tuning;

/**
 * 吉他
 */
public class GuitarTune implements Tuning {
    @Override
    public Note[] getNotes() {
        return Pitch.values();
    }

    @Override
    public Note findNote(String name) {
        return Pitch.valueOf(name);
    }

    /**
     * Declared order is not pitch order. It is the index order of getNotes, which manual mode
     * indexes with the reference position before PitchComparatorNew sorts by frequency.
     */
    public enum Pitch implements Note {
        D3(NoteName.D, 3),
        A2(NoteName.A, 2),
        /**
         * E2 lies 24 + 5 = 29 half tones below A4, so with a 440 reference it is 440·2^(-29/12) ≈
         * 82.41 Hz.
         */
        E2(NoteName.E, 2),
        G3(NoteName.G, 3),
        B3(NoteName.B, 3),
        E4(NoteName.E, 4);

        private NoteName name;
        private final int octave;
        private final String sign;

        Pitch(NoteName name, int octave) {
            this.name = name;
            this.octave = octave;
            this.sign = "";
        }

        @Override
        public NoteName getName() {
            return this.name;
        }

        @Override
        public int getOctave() {
            return this.octave;
        }

        @Override
        public String getSign() {
            return this.sign;
        }
    }


}
