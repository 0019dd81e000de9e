/*
 * Builds a fixed twenty-entry Emojicon table once, at class initialization, from three kinds of
 * input (single chars, int code points and one multi-code-point string), and exposes it as the
 * static DATA array.
 */
package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

public class PageSix {
    public static final Emojicon[] DATA = getData();

    public PageSix() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        Emojicon[] emojicons = new Emojicon[20];
        emojicons[0] = Emojicon.fromChar('❤');
        // This literal holds more than one code point, so neither fromChar nor fromCodePoint can
        // carry it, and fromChars takes the whole string.
        emojicons[1] = Emojicon.fromChars("🇨🇳");
        // Values like 127937 exceed 65535, beyond what a single char can hold.
        emojicons[2] = Emojicon.fromCodePoint(127937);
        emojicons[3] = Emojicon.fromCodePoint(127938);
        emojicons[4] = Emojicon.fromCodePoint(127939);
        emojicons[5] = Emojicon.fromCodePoint(127936);
        emojicons[6] = Emojicon.fromCodePoint(128205);
        emojicons[7] = Emojicon.fromCodePoint(128247);
        emojicons[8] = Emojicon.fromCodePoint(128124);
        emojicons[9] = Emojicon.fromCodePoint(128298);
        emojicons[10] = Emojicon.fromCodePoint(127817);
        emojicons[11] = Emojicon.fromCodePoint(127863);
        emojicons[12] = Emojicon.fromChar('☎');
        emojicons[13] = Emojicon.fromCodePoint(128162);
        emojicons[14] = Emojicon.fromCodePoint(128164);
        emojicons[15] = Emojicon.fromChar('➕');
        emojicons[16] = Emojicon.fromChar('⚠');
        emojicons[17] = Emojicon.fromChar('⛔');
        emojicons[18] = Emojicon.fromChar('❎');
        emojicons[19] = Emojicon.fromChar('✅');
        return emojicons;
    }
}
