/*
 * Builds, once at class initialization, a fixed twenty-entry Emojicon table that mixes int code
 * points with single-char symbols, and exposes it as the static DATA array.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageFour {
    public static final Emojicon[] DATA = getData();

    public PageFour() {
    }

    /**
     * Runs once, while the class is initialized.
     */
    private static Emojicon[] getData() {
        // Exactly twenty slots; writing index 20 or beyond would throw during static
        // initialization and leave the class unusable.
        Emojicon[] emojicons = new Emojicon[20];
        emojicons[0] = Emojicon.fromCodePoint(128064);
        emojicons[1] = Emojicon.fromCodePoint(127877);
        emojicons[2] = Emojicon.fromCodePoint(128583);
        emojicons[3] = Emojicon.fromCodePoint(128582);
        emojicons[4] = Emojicon.fromCodePoint(128581);
        emojicons[5] = Emojicon.fromCodePoint(128055);
        emojicons[6] = Emojicon.fromCodePoint(128054);
        emojicons[7] = Emojicon.fromCodePoint(128053);
        emojicons[8] = Emojicon.fromCodePoint(128052);
        emojicons[9] = Emojicon.fromCodePoint(128168);
        emojicons[10] = Emojicon.fromCodePoint(127752);
        // Symbols that fit in one char use fromChar; those above 65535, such as 128064, need
        // fromCodePoint because a Java char cannot hold them.
        emojicons[11] = Emojicon.fromChar('✨');
        emojicons[12] = Emojicon.fromChar('⚡');
        emojicons[13] = Emojicon.fromCodePoint(127769);
        emojicons[14] = Emojicon.fromChar('⛅');
        emojicons[15] = Emojicon.fromCodePoint(127746);
        emojicons[16] = Emojicon.fromChar('⛄');
        emojicons[17] = Emojicon.fromCodePoint(128167);
        emojicons[18] = Emojicon.fromCodePoint(128166);
        emojicons[19] = Emojicon.fromChar('☔');
        return emojicons;
    }
}
