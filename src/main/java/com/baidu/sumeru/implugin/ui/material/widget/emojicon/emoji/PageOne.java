/*
 * Builds a fixed twenty-entry Emojicon table once, at class initialization, and exposes it as the
 * static DATA array; every entry here comes from an int code point.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageOne {
    public static final Emojicon[] DATA = getData();

    public PageOne() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        // Sized for exactly the twenty entries written below, so the array has no null slots.
        Emojicon[] emojicons = new Emojicon[20];
        // Each value, such as 128515, exceeds 65535 and so cannot be written as a single Java char
        // literal.
        emojicons[0] = Emojicon.fromCodePoint(128515);
        emojicons[1] = Emojicon.fromCodePoint(128522);
        emojicons[2] = Emojicon.fromCodePoint(128514);
        emojicons[3] = Emojicon.fromCodePoint(128513);
        emojicons[4] = Emojicon.fromCodePoint(128563);
        emojicons[5] = Emojicon.fromCodePoint(128557);
        emojicons[6] = Emojicon.fromCodePoint(128556);
        emojicons[7] = Emojicon.fromCodePoint(128555);
        emojicons[8] = Emojicon.fromCodePoint(128545);
        emojicons[9] = Emojicon.fromCodePoint(128543);
        emojicons[10] = Emojicon.fromCodePoint(128541);
        emojicons[11] = Emojicon.fromCodePoint(128519);
        emojicons[12] = Emojicon.fromCodePoint(128538);
        emojicons[13] = Emojicon.fromCodePoint(128527);
        emojicons[14] = Emojicon.fromCodePoint(128526);
        emojicons[15] = Emojicon.fromCodePoint(128525);
        emojicons[16] = Emojicon.fromCodePoint(128524);
        emojicons[17] = Emojicon.fromCodePoint(128523);
        emojicons[18] = Emojicon.fromCodePoint(128531);
        // Index 19 fills the last slot.
        emojicons[19] = Emojicon.fromCodePoint(128520);
        return emojicons;
    }
}
