package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA, kept in the slot order assigned below.
 */
public class PageFour {
    public static final Emojicon[] DATA = getData();

    public PageFour() {
    }

    /**
     * Runs once, while the class is initialized.
     */
    private static Emojicon[] getData() {
        // This must match the 20 assignments. Too few slots throw ArrayIndexOutOfBoundsException,
        // and too many leave null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        // 128064 is 0x1F440, which is above 0xFFFF and takes two UTF-16 chars, so fromCodePoint is
        // needed.
        emojiconArr[0] = Emojicon.fromCodePoint(128064);
        emojiconArr[1] = Emojicon.fromCodePoint(127877);
        emojiconArr[2] = Emojicon.fromCodePoint(128583);
        emojiconArr[3] = Emojicon.fromCodePoint(128582);
        emojiconArr[4] = Emojicon.fromCodePoint(128581);
        emojiconArr[5] = Emojicon.fromCodePoint(128055);
        emojiconArr[6] = Emojicon.fromCodePoint(128054);
        emojiconArr[7] = Emojicon.fromCodePoint(128053);
        emojiconArr[8] = Emojicon.fromCodePoint(128052);
        emojiconArr[9] = Emojicon.fromCodePoint(128168);
        emojiconArr[10] = Emojicon.fromCodePoint(127752);
        // Values that fit in a single UTF-16 char use fromChar, as do the other fromChar entries
        // on this page.
        emojiconArr[11] = Emojicon.fromChar('✨');
        emojiconArr[12] = Emojicon.fromChar('⚡');
        emojiconArr[13] = Emojicon.fromCodePoint(127769);
        emojiconArr[14] = Emojicon.fromChar('⛅');
        emojiconArr[15] = Emojicon.fromCodePoint(127746);
        emojiconArr[16] = Emojicon.fromChar('⛄');
        emojiconArr[17] = Emojicon.fromCodePoint(128167);
        emojiconArr[18] = Emojicon.fromCodePoint(128166);
        emojiconArr[19] = Emojicon.fromChar('☔');
        return emojiconArr;
    }
}
