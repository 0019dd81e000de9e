package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageOne {
    /**
     * This field has no initializer, so the probe array stored while DATA is being initialized is
     * not reset to null afterwards.
     */
    private static transient boolean[] $jacocoData;
    public static final Emojicon[] DATA = getData();

    public PageOne() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Runs once during class initialization. Probe 1 marks the allocation, and probes 2 to 21 mark
     * each assignment.
     */
    private static Emojicon[] getData() {
        boolean[] $jacocoInit = $jacocoInit();
        // This length must equal the 20 assignments. An extra assignment throws
        // ArrayIndexOutOfBoundsException, and a missing one leaves a null entry.
        Emojicon[] emojiconArr = new Emojicon[20];
        $jacocoInit[1] = true;
        // Every value on this page is above 0xFFFF, so each one goes through fromCodePoint. For
        // example, 128515 is 0x1F603, which needs a surrogate pair.
        emojiconArr[0] = Emojicon.fromCodePoint(128515);
        $jacocoInit[2] = true;
        emojiconArr[1] = Emojicon.fromCodePoint(128522);
        $jacocoInit[3] = true;
        emojiconArr[2] = Emojicon.fromCodePoint(128514);
        $jacocoInit[4] = true;
        emojiconArr[3] = Emojicon.fromCodePoint(128513);
        $jacocoInit[5] = true;
        emojiconArr[4] = Emojicon.fromCodePoint(128563);
        $jacocoInit[6] = true;
        emojiconArr[5] = Emojicon.fromCodePoint(128557);
        $jacocoInit[7] = true;
        emojiconArr[6] = Emojicon.fromCodePoint(128556);
        $jacocoInit[8] = true;
        emojiconArr[7] = Emojicon.fromCodePoint(128555);
        $jacocoInit[9] = true;
        emojiconArr[8] = Emojicon.fromCodePoint(128545);
        $jacocoInit[10] = true;
        emojiconArr[9] = Emojicon.fromCodePoint(128543);
        $jacocoInit[11] = true;
        emojiconArr[10] = Emojicon.fromCodePoint(128541);
        $jacocoInit[12] = true;
        emojiconArr[11] = Emojicon.fromCodePoint(128519);
        $jacocoInit[13] = true;
        emojiconArr[12] = Emojicon.fromCodePoint(128538);
        $jacocoInit[14] = true;
        emojiconArr[13] = Emojicon.fromCodePoint(128527);
        $jacocoInit[15] = true;
        emojiconArr[14] = Emojicon.fromCodePoint(128526);
        $jacocoInit[16] = true;
        emojiconArr[15] = Emojicon.fromCodePoint(128525);
        $jacocoInit[17] = true;
        emojiconArr[16] = Emojicon.fromCodePoint(128524);
        $jacocoInit[18] = true;
        emojiconArr[17] = Emojicon.fromCodePoint(128523);
        $jacocoInit[19] = true;
        emojiconArr[18] = Emojicon.fromCodePoint(128531);
        $jacocoInit[20] = true;
        emojiconArr[19] = Emojicon.fromCodePoint(128520);
        $jacocoInit[21] = true;
        return emojiconArr;
    }

    /**
     * Fetches the JaCoCo probe array on first use and caches it. The count of 22 covers probe 0
     * for the constructor and probes 1 to 21 in getData, so keep it in step with the entries.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] existing = $jacocoData;
        if (existing != null) {
            return existing;
        }
        boolean[] probes = Offline.getProbes(3098850106132086048L, "com/baidu/sumeru/implugin/ui/material/widget/emojicon/emoji/PageOne", 22);
        $jacocoData = probes;
        return probes;
    }
}
