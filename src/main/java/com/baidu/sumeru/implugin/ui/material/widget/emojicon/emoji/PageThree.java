package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageThree {
    public static final Emojicon[] DATA = getData();

    public PageThree() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        // The length must match the 20 assignments. Extra assignments throw
        // ArrayIndexOutOfBoundsException, and missing ones leave null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        // 128528 is 0x1F610, which is above 0xFFFF and takes two UTF-16 chars, so fromCodePoint is
        // used.
        emojiconArr[0] = Emojicon.fromCodePoint(128528);
        emojiconArr[1] = Emojicon.fromCodePoint(128521);
        // This value fits in one UTF-16 char, so fromChar is enough.
        emojiconArr[2] = Emojicon.fromChar('☺');
        emojiconArr[3] = Emojicon.fromCodePoint(128540);
        emojiconArr[4] = Emojicon.fromCodePoint(128518);
        emojiconArr[5] = Emojicon.fromCodePoint(128077);
        emojiconArr[6] = Emojicon.fromCodePoint(128078);
        emojiconArr[7] = Emojicon.fromCodePoint(128075);
        emojiconArr[8] = Emojicon.fromCodePoint(128074);
        emojiconArr[9] = Emojicon.fromCodePoint(128079);
        emojiconArr[10] = Emojicon.fromCodePoint(128076);
        emojiconArr[11] = Emojicon.fromCodePoint(128170);
        emojiconArr[12] = Emojicon.fromCodePoint(128591);
        emojiconArr[13] = Emojicon.fromCodePoint(127800);
        emojiconArr[14] = Emojicon.fromCodePoint(127801);
        emojiconArr[15] = Emojicon.fromCodePoint(127808);
        emojiconArr[16] = Emojicon.fromCodePoint(127809);
        emojiconArr[17] = Emojicon.fromCodePoint(127810);
        emojiconArr[18] = Emojicon.fromCodePoint(127794);
        emojiconArr[19] = Emojicon.fromCodePoint(127876);
        return emojiconArr;
    }
}
