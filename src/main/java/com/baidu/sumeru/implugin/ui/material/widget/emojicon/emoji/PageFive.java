package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

/**
 * Fixed page of 20 emoji entries exposed through DATA. Entries keep the slot order they are
 * assigned in below.
 */
public class PageFive {
    public static final Emojicon[] DATA = getData();

    public PageFive() {
    }

    /**
     * Runs once, while the class is initialized.
     */
    private static Emojicon[] getData() {
        // The length must equal the number of assignments. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a longer one leaves null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        // Values above 0xFFFF need two UTF-16 chars, so they go through fromCodePoint. For
        // example, 128176 is 0x1F4B0, which becomes the surrogate pair 0xD83D 0xDCB0.
        emojiconArr[0] = Emojicon.fromCodePoint(128176);
        emojiconArr[1] = Emojicon.fromCodePoint(128165);
        emojiconArr[2] = Emojicon.fromCodePoint(127881);
        emojiconArr[3] = Emojicon.fromCodePoint(127873);
        emojiconArr[4] = Emojicon.fromCodePoint(127872);
        emojiconArr[5] = Emojicon.fromCodePoint(128081);
        emojiconArr[6] = Emojicon.fromCodePoint(127875);
        emojiconArr[7] = Emojicon.fromCodePoint(127878);
        emojiconArr[8] = Emojicon.fromCodePoint(127879);
        emojiconArr[9] = Emojicon.fromCodePoint(128293);
        emojiconArr[10] = Emojicon.fromCodePoint(128099);
        emojiconArr[11] = Emojicon.fromCodePoint(128089);
        emojiconArr[12] = Emojicon.fromCodePoint(128068);
        emojiconArr[13] = Emojicon.fromCodePoint(127874);
        emojiconArr[14] = Emojicon.fromCodePoint(128141);
        emojiconArr[15] = Emojicon.fromCodePoint(128139);
        emojiconArr[16] = Emojicon.fromCodePoint(127853);
        emojiconArr[17] = Emojicon.fromCodePoint(128163);
        // This value fits in one UTF-16 char, so fromChar is enough.
        emojiconArr[18] = Emojicon.fromChar('☕');
        emojiconArr[19] = Emojicon.fromCodePoint(128169);
        return emojiconArr;
    }
}
