/*
 * Provides a two-note tuning for the erhu, D4 and A4, through the Tuning interface. getNotes
 * returns the private Pitch constants in declared order, and findNote looks a constant up by its
 * name.
 */
package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.NoteName;
import com.melnemex.guitartuner.tuns.Tuning;

/**
 * 二胡
 */
public class ErHuTune implements Tuning {
    @Override
    public Note[] getNotes() {
        return Pitch.values();
    }

    @Override
    public Note findNote(String name) {
        // The name must be a constant name such as "D1". Any other string throws
        // IllegalArgumentException, and null throws NullPointerException.
        return Pitch.valueOf(name);
    }

    private enum Pitch implements Note {
        D1(NoteName.D, 4),
        /**
         * The constant names say 1, but the octave is 4. With a 440 reference, D4 is 7 half tones
         * below A4: 440·2^(-7/12) ≈ 293.66 Hz.
         */
        A1(NoteName.A, 4);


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
