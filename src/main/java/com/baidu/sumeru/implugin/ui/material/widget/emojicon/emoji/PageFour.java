package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Fixed page of 20 emoji entries exposed through DATA, kept in the slot order assigned below.
 */
public class PageFour {
    /**
     * This field has no initializer, so the probe array stored during DATA's initializer is not
     * reset to null afterwards.
     */
    private static transient boolean[] $jacocoData;
    public static final Emojicon[] DATA = getData();

    public PageFour() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Runs once, while the class is initialized. Probe 1 marks the allocation, and probes 2 to 21
     * mark one entry each.
     */
    private static Emojicon[] getData() {
        boolean[] $jacocoInit = $jacocoInit();
        // This must match the 20 assignments. Too few slots throw ArrayIndexOutOfBoundsException,
        // and too many leave null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        $jacocoInit[1] = true;
        // 128064 is 0x1F440, which is above 0xFFFF and takes two UTF-16 chars, so fromCodePoint is
        // needed.
        emojiconArr[0] = Emojicon.fromCodePoint(128064);
        $jacocoInit[2] = true;
        emojiconArr[1] = Emojicon.fromCodePoint(127877);
        $jacocoInit[3] = true;
        emojiconArr[2] = Emojicon.fromCodePoint(128583);
        $jacocoInit[4] = true;
        emojiconArr[3] = Emojicon.fromCodePoint(128582);
        $jacocoInit[5] = true;
        emojiconArr[4] = Emojicon.fromCodePoint(128581);
        $jacocoInit[6] = true;
        emojiconArr[5] = Emojicon.fromCodePoint(128055);
        $jacocoInit[7] = true;
        emojiconArr[6] = Emojicon.fromCodePoint(128054);
        $jacocoInit[8] = true;
        emojiconArr[7] = Emojicon.fromCodePoint(128053);
        $jacocoInit[9] = true;
        emojiconArr[8] = Emojicon.fromCodePoint(128052);
        $jacocoInit[10] = true;
        emojiconArr[9] = Emojicon.fromCodePoint(128168);
        $jacocoInit[11] = true;
        emojiconArr[10] = Emojicon.fromCodePoint(127752);
        $jacocoInit[12] = true;
        // Values that fit in a single UTF-16 char use fromChar, as do the other fromChar entries
        // on this page.
        emojiconArr[11] = Emojicon.fromChar('✨');
        $jacocoInit[13] = true;
        emojiconArr[12] = Emojicon.fromChar('⚡');
        $jacocoInit[14] = true;
        emojiconArr[13] = Emojicon.fromCodePoint(127769);
        $jacocoInit[15] = true;
        emojiconArr[14] = Emojicon.fromChar('⛅');
        $jacocoInit[16] = true;
        emojiconArr[15] = Emojicon.fromCodePoint(127746);
        $jacocoInit[17] = true;
        emojiconArr[16] = Emojicon.fromChar('⛄');
        $jacocoInit[18] = true;
        emojiconArr[17] = Emojicon.fromCodePoint(128167);
        $jacocoInit[19] = true;
        emojiconArr[18] = Emojicon.fromCodePoint(128166);
        $jacocoInit[20] = true;
        emojiconArr[19] = Emojicon.fromChar('☔');
        $jacocoInit[21] = true;
        return emojiconArr;
    }

    /**
     * Fetches the JaCoCo probe array once and caches it. A count of 22 means probe 0 for the
     * constructor and 1 to 21 for getData, so adding an entry requires raising it.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] existing = $jacocoData;
        if (existing != null) {
            return existing;
        }
        boolean[] probes = Offline.getProbes(-7384923611483482819L, "com/baidu/sumeru/implugin/ui/material/widget/emojicon/emoji/PageFour", 22);
        $jacocoData = probes;
        return probes;
    }
}
