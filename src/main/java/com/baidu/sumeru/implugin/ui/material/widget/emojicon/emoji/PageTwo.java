/*
 * Builds a fixed twenty-entry Emojicon table once, at class initialization, and exposes it as the
 * static DATA array; every entry comes from an int code point.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageTwo {
    public static final Emojicon[] DATA = getData();

    /**
     * Empty constructor; the table lives in the static field, so no instance is needed to read it.
     */
    public PageTwo() {
    }

    /**
     * Runs once, during class initialization.
     */
    private static Emojicon[] getData() {
        Emojicon[] emojicons = new Emojicon[20];
        // Values such as 128567 exceed 65535, the largest Java char, so they are given as int code
        // points.
        emojicons[0] = Emojicon.fromCodePoint(128567);
        emojicons[1] = Emojicon.fromCodePoint(128565);
        emojicons[2] = Emojicon.fromCodePoint(128564);
        emojicons[3] = Emojicon.fromCodePoint(128559);
        emojicons[4] = Emojicon.fromCodePoint(128562);
        emojicons[5] = Emojicon.fromCodePoint(128561);
        emojicons[6] = Emojicon.fromCodePoint(128560);
        emojicons[7] = Emojicon.fromCodePoint(128552);
        emojicons[8] = Emojicon.fromCodePoint(128549);
        emojicons[9] = Emojicon.fromCodePoint(128548);
        emojicons[10] = Emojicon.fromCodePoint(128547);
        emojicons[11] = Emojicon.fromCodePoint(128546);
        emojicons[12] = Emojicon.fromCodePoint(128554);
        emojicons[13] = Emojicon.fromCodePoint(128544);
        emojicons[14] = Emojicon.fromCodePoint(128536);
        emojicons[15] = Emojicon.fromCodePoint(128534);
        emojicons[16] = Emojicon.fromCodePoint(128533);
        emojicons[17] = Emojicon.fromCodePoint(128532);
        emojicons[18] = Emojicon.fromCodePoint(128517);
        // Index 19 fills the last of the twenty slots.
        emojicons[19] = Emojicon.fromCodePoint(128530);
        return emojicons;
    }
}
