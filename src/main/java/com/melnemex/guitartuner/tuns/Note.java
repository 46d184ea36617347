package com.melnemex.guitartuner.tuns;

/**
 * A note of a tuning: letter name, octave and sign ("" or "#").
 */
public interface Note {

    NoteName getName();

    int getOctave();

    String getSign();
}
