/*
 * Builds a fixed twenty-entry Emojicon table once, at class initialization, and exposes it as the
 * static DATA array; instances carry no state of their own.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageThree {
    public static final Emojicon[] DATA = getData();

    public PageThree() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        // All twenty slots are assigned below, so no slot is left null.
        Emojicon[] emojicons = new Emojicon[20];
        emojicons[0] = Emojicon.fromCodePoint(128528);
        emojicons[1] = Emojicon.fromCodePoint(128521);
        // This one symbol fits in a char, so fromChar is used, while its neighbours, such as
        // 128521, exceed 65535 and need fromCodePoint.
        emojicons[2] = Emojicon.fromChar('☺');
        emojicons[3] = Emojicon.fromCodePoint(128540);
        emojicons[4] = Emojicon.fromCodePoint(128518);
        emojicons[5] = Emojicon.fromCodePoint(128077);
        emojicons[6] = Emojicon.fromCodePoint(128078);
        emojicons[7] = Emojicon.fromCodePoint(128075);
        emojicons[8] = Emojicon.fromCodePoint(128074);
        emojicons[9] = Emojicon.fromCodePoint(128079);
        emojicons[10] = Emojicon.fromCodePoint(128076);
        emojicons[11] = Emojicon.fromCodePoint(128170);
        emojicons[12] = Emojicon.fromCodePoint(128591);
        emojicons[13] = Emojicon.fromCodePoint(127800);
        emojicons[14] = Emojicon.fromCodePoint(127801);
        emojicons[15] = Emojicon.fromCodePoint(127808);
        emojicons[16] = Emojicon.fromCodePoint(127809);
        emojicons[17] = Emojicon.fromCodePoint(127810);
        emojicons[18] = Emojicon.fromCodePoint(127794);
        // Index 19 is the last slot the array has room for.
        emojicons[19] = Emojicon.fromCodePoint(127876);
        return emojicons;
    }
}
