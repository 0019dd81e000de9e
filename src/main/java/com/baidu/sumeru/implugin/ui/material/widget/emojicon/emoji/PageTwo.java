package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageTwo {
    public static final Emojicon[] DATA = getData();

    public PageTwo() {
    }

    /**
     * Runs once, during class initialization.
     */
    private static Emojicon[] getData() {
        // The length must equal the 20 assignments. Extra assignments throw
        // ArrayIndexOutOfBoundsException, and missing ones leave null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        // Every value on this page is above 0xFFFF, so each one needs fromCodePoint. For example,
        // 128567 is 0x1F637, which needs a surrogate pair.
        emojiconArr[0] = Emojicon.fromCodePoint(128567);
        emojiconArr[1] = Emojicon.fromCodePoint(128565);
        emojiconArr[2] = Emojicon.fromCodePoint(128564);
        emojiconArr[3] = Emojicon.fromCodePoint(128559);
        emojiconArr[4] = Emojicon.fromCodePoint(128562);
        emojiconArr[5] = Emojicon.fromCodePoint(128561);
        emojiconArr[6] = Emojicon.fromCodePoint(128560);
        emojiconArr[7] = Emojicon.fromCodePoint(128552);
        emojiconArr[8] = Emojicon.fromCodePoint(128549);
        emojiconArr[9] = Emojicon.fromCodePoint(128548);
        emojiconArr[10] = Emojicon.fromCodePoint(128547);
        emojiconArr[11] = Emojicon.fromCodePoint(128546);
        emojiconArr[12] = Emojicon.fromCodePoint(128554);
        emojiconArr[13] = Emojicon.fromCodePoint(128544);
        emojiconArr[14] = Emojicon.fromCodePoint(128536);
        emojiconArr[15] = Emojicon.fromCodePoint(128534);
        emojiconArr[16] = Emojicon.fromCodePoint(128533);
        emojiconArr[17] = Emojicon.fromCodePoint(128532);
        emojiconArr[18] = Emojicon.fromCodePoint(128517);
        emojiconArr[19] = Emojicon.fromCodePoint(128530);
        return emojiconArr;
    }
}
