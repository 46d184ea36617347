/*
 * A Tuning over the full chromatic range: getNotes hands out every constant of the nested Pitch
 * enum in declaration order, and findNote maps a constant name back to its Pitch through the
 * enum's own lookup. Each Pitch stores only letter, octave and sign, and a sharp reuses its
 * natural's NoteName, so callers tell C4 from C4_SHARP by getSign, not getName.
 */
package com.melnemex.guitartuner.tune;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.tuns.NoteName;
import com.melnemex.guitartuner.tuns.Tuning;

/**
 * 其他调: the chromatic scale from C2 to B6
 */
public class OtherTune implements Tuning {
    @Override
    public Note[] getNotes() {
        // values() returns a fresh array of all 60 constants on each call, so callers may modify
        // it; index = 12 × (octave − 2) + semitone, e.g. C4_SHARP is 12 × 2 + 1 = 25.
        return Pitch.values();
    }

    @Override
    public Note findNote(String name) {
        // Needs the exact constant name: "C4_SHARP" works, while "C#4" or a lower-case name throws
        // IllegalArgumentException, and null throws NullPointerException.
        return Pitch.valueOf(name);
    }

    /**
     * Every semitone from C2 (65.41 Hz) to B6 (1975.53 Hz), low to high. A sharp keeps the natural
     * letter as its name and has sign "#", so C#4 is C4_SHARP.
     */
    public enum Pitch implements Note {
        /**
         * Declaration order is pitch order, so ordinal() rises by one per semitone, from 0 here to
         * 59 at B6.
         */
        C2(NoteName.C, 2),
        C2_SHARP(NoteName.C, 2, "#"),
        D2(NoteName.D, 2),
        D2_SHARP(NoteName.D, 2, "#"),
        E2(NoteName.E, 2),
        F2(NoteName.F, 2),
        F2_SHARP(NoteName.F, 2, "#"),
        G2(NoteName.G, 2),
        G2_SHARP(NoteName.G, 2, "#"),
        A2(NoteName.A, 2),
        A2_SHARP(NoteName.A, 2, "#"),
        B2(NoteName.B, 2),
        C3(NoteName.C, 3),
        C3_SHARP(NoteName.C, 3, "#"),
        D3(NoteName.D, 3),
        D3_SHARP(NoteName.D, 3, "#"),
        E3(NoteName.E, 3),
        F3(NoteName.F, 3),
        F3_SHARP(NoteName.F, 3, "#"),
        G3(NoteName.G, 3),
        G3_SHARP(NoteName.G, 3, "#"),
        A3(NoteName.A, 3),
        A3_SHARP(NoteName.A, 3, "#"),
        B3(NoteName.B, 3),
        C4(NoteName.C, 4),
        C4_SHARP(NoteName.C, 4, "#"),
        D4(NoteName.D, 4),
        D4_SHARP(NoteName.D, 4, "#"),
        E4(NoteName.E, 4),
        F4(NoteName.F, 4),
        F4_SHARP(NoteName.F, 4, "#"),
        G4(NoteName.G, 4),
        G4_SHARP(NoteName.G, 4, "#"),
        A4(NoteName.A, 4),
        A4_SHARP(NoteName.A, 4, "#"),
        B4(NoteName.B, 4),
        C5(NoteName.C, 5),
        C5_SHARP(NoteName.C, 5, "#"),
        D5(NoteName.D, 5),
        D5_SHARP(NoteName.D, 5, "#"),
        E5(NoteName.E, 5),
        F5(NoteName.F, 5),
        F5_SHARP(NoteName.F, 5, "#"),
        G5(NoteName.G, 5),
        G5_SHARP(NoteName.G, 5, "#"),
        A5(NoteName.A, 5),
        A5_SHARP(NoteName.A, 5, "#"),
        B5(NoteName.B, 5),
        C6(NoteName.C, 6),
        C6_SHARP(NoteName.C, 6, "#"),
        D6(NoteName.D, 6),
        D6_SHARP(NoteName.D, 6, "#"),
        E6(NoteName.E, 6),
        F6(NoteName.F, 6),
        F6_SHARP(NoteName.F, 6, "#"),
        G6(NoteName.G, 6),
        G6_SHARP(NoteName.G, 6, "#"),
        A6(NoteName.A, 6),
        A6_SHARP(NoteName.A, 6, "#"),
        B6(NoteName.B, 6);

        private NoteName name;
        private final int octave;
        private final String sign;

        /**
         * Natural notes delegate with sign "", so getSign never returns null.
         */
        Pitch(NoteName name, int octave) {
            this(name, octave, "");
        }

        Pitch(NoteName name, int octave, String sign) {
            this.name = name;
            this.octave = octave;
            this.sign = sign;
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
