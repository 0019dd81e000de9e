package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageSix {
    public static final Emojicon[] DATA = getData();

    public PageSix() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        // The length must equal the 20 assignments, or extra assignments throw and missing ones
        // leave null slots.
        Emojicon[] emojiconArr = new Emojicon[20];
        // Values inside a single UTF-16 char use fromChar.
        emojiconArr[0] = Emojicon.fromChar('❤');
        // This literal spans more than one code point, so neither fromChar nor fromCodePoint can
        // hold it.
        emojiconArr[1] = Emojicon.fromChars("🇨🇳");
        // 127937 is 0x1F3C1, which is above 0xFFFF, so it needs fromCodePoint.
        emojiconArr[2] = Emojicon.fromCodePoint(127937);
        emojiconArr[3] = Emojicon.fromCodePoint(127938);
        emojiconArr[4] = Emojicon.fromCodePoint(127939);
        emojiconArr[5] = Emojicon.fromCodePoint(127936);
        emojiconArr[6] = Emojicon.fromCodePoint(128205);
        emojiconArr[7] = Emojicon.fromCodePoint(128247);
        emojiconArr[8] = Emojicon.fromCodePoint(128124);
        emojiconArr[9] = Emojicon.fromCodePoint(128298);
        emojiconArr[10] = Emojicon.fromCodePoint(127817);
        emojiconArr[11] = Emojicon.fromCodePoint(127863);
        emojiconArr[12] = Emojicon.fromChar('☎');
        emojiconArr[13] = Emojicon.fromCodePoint(128162);
        emojiconArr[14] = Emojicon.fromCodePoint(128164);
        emojiconArr[15] = Emojicon.fromChar('➕');
        emojiconArr[16] = Emojicon.fromChar('⚠');
        emojiconArr[17] = Emojicon.fromChar('⛔');
        emojiconArr[18] = Emojicon.fromChar('❎');
        emojiconArr[19] = Emojicon.fromChar('✅');
        return emojiconArr;
    }
}
