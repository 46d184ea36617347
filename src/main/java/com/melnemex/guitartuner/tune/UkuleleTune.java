package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.NoteName;
import com.melnemex.guitartuner.tuns.Tuning;

/**
 * 尤克里里
 */
public class UkuleleTune implements Tuning {
    @Override
    public Note[] getNotes() {
        return Pitch.values();
    }

    @Override
    public Note findNote(String name) {
        return Pitch.valueOf(name);
    }

    /**
     * Constants follow the reference positions in MainActivity: C4 0, G4 1, E4 2, A4 3. They are
     * not in pitch order.
     */
    public enum Pitch implements Note {
        C4(NoteName.C, 4),
        G4(NoteName.G, 4),
        E4(NoteName.E, 4),
        A4(NoteName.A, 4);

        private NoteName name;
        private final int octave;
        private final String sign;

        /**
         * Sign is always empty, so all four strings are natural notes.
         */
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
