package com.melnemex.guitartuner.tuns;

/**
 * The seven natural note letters, in scale order from C.
 */
public enum NoteName {
    C("C"),
    D("D"),
    E("E"),
    F("F"),
    G("G"),
    A("A"),
    B("B");

    private final String scientific;

    NoteName(String scientific) {
        this.scientific = scientific;
    }

    /**
     * The letter used in scientific pitch notation, such as "E" in E2.
     */
    public String getScientific() {
        return scientific;
    }
}
