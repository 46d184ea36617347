package com.melnemex.guitartuner.tuns;

/**
 * A set of notes an instrument is tuned to.
 */
public interface Tuning {

    Note[] getNotes();

    /**
     * Looks a note up by its constant name, such as "E2".
     */
    Note findNote(String name);
}
