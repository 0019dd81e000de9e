package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageOne {
    public static final Emojicon[] DATA = getData();

    public PageOne() {
    }

    /**
     * Runs once during class initialization.
     */
    private static Emojicon[] getData() {
        // This length must equal the 20 assignments. An extra assignment throws
        // ArrayIndexOutOfBoundsException, and a missing one leaves a null entry.
        Emojicon[] emojiconArr = new Emojicon[20];
        // Every value on this page is above 0xFFFF, so each one goes through fromCodePoint. For
        // example, 128515 is 0x1F603, which needs a surrogate pair.
        emojiconArr[0] = Emojicon.fromCodePoint(128515);
        emojiconArr[1] = Emojicon.fromCodePoint(128522);
        emojiconArr[2] = Emojicon.fromCodePoint(128514);
        emojiconArr[3] = Emojicon.fromCodePoint(128513);
        emojiconArr[4] = Emojicon.fromCodePoint(128563);
        emojiconArr[5] = Emojicon.fromCodePoint(128557);
        emojiconArr[6] = Emojicon.fromCodePoint(128556);
        emojiconArr[7] = Emojicon.fromCodePoint(128555);
        emojiconArr[8] = Emojicon.fromCodePoint(128545);
        emojiconArr[9] = Emojicon.fromCodePoint(128543);
        emojiconArr[10] = Emojicon.fromCodePoint(128541);
        emojiconArr[11] = Emojicon.fromCodePoint(128519);
        emojiconArr[12] = Emojicon.fromCodePoint(128538);
        emojiconArr[13] = Emojicon.fromCodePoint(128527);
        emojiconArr[14] = Emojicon.fromCodePoint(128526);
        emojiconArr[15] = Emojicon.fromCodePoint(128525);
        emojiconArr[16] = Emojicon.fromCodePoint(128524);
        emojiconArr[17] = Emojicon.fromCodePoint(128523);
        emojiconArr[18] = Emojicon.fromCodePoint(128531);
        emojiconArr[19] = Emojicon.fromCodePoint(128520);
        return emojiconArr;
    }
}
