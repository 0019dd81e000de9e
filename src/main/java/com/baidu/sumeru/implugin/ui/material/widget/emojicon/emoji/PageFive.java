/*
 * Builds a fixed table of twenty Emojicon entries once, at class initialization, and exposes it
 * through the static DATA field; instances hold no state.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageFive {
    public static final Emojicon[] DATA = getData();

    public PageFive() {
    }

    /**
     * Runs once, while the class is initialized.
     */
    private static Emojicon[] getData() {
        // Every slot, index 0 to 19, is filled below, so no entry is null.
        Emojicon[] emojicons = new Emojicon[20];
        emojicons[0] = Emojicon.fromCodePoint(128176);
        emojicons[1] = Emojicon.fromCodePoint(128165);
        emojicons[2] = Emojicon.fromCodePoint(127881);
        emojicons[3] = Emojicon.fromCodePoint(127873);
        emojicons[4] = Emojicon.fromCodePoint(127872);
        emojicons[5] = Emojicon.fromCodePoint(128081);
        emojicons[6] = Emojicon.fromCodePoint(127875);
        emojicons[7] = Emojicon.fromCodePoint(127878);
        emojicons[8] = Emojicon.fromCodePoint(127879);
        emojicons[9] = Emojicon.fromCodePoint(128293);
        emojicons[10] = Emojicon.fromCodePoint(128099);
        emojicons[11] = Emojicon.fromCodePoint(128089);
        emojicons[12] = Emojicon.fromCodePoint(128068);
        emojicons[13] = Emojicon.fromCodePoint(127874);
        emojicons[14] = Emojicon.fromCodePoint(128141);
        emojicons[15] = Emojicon.fromCodePoint(128139);
        emojicons[16] = Emojicon.fromCodePoint(127853);
        emojicons[17] = Emojicon.fromCodePoint(128163);
        // This symbol fits in one char, so fromChar is used; values like 128176 exceed 65535, the
        // largest a Java char holds, so they go through fromCodePoint.
        emojicons[18] = Emojicon.fromChar('☕');
        emojicons[19] = Emojicon.fromCodePoint(128169);
        return emojicons;
    }
}
