package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageThree {
    /**
     * This field has no initializer, so the probe array stored while DATA is initialized is not
     * reset to null afterwards.
     */
    private static transient boolean[] $jacocoData;
    public static final Emojicon[] DATA = getData();

    public PageThree() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Runs once during class initialization. Probe 1 marks the allocation, and probes 2 to 21 mark
     * each entry.
     */
    private static Emojicon[] getData() {
        boolean[] $jacocoInit = $jacocoInit();
        // The length must match the 20 assignments. Extra assignments throw
        // ArrayIndexOutOfBoundsException, and missing ones leave null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        $jacocoInit[1] = true;
        // 128528 is 0x1F610, which is above 0xFFFF and takes two UTF-16 chars, so fromCodePoint is
        // used.
        emojiconArr[0] = Emojicon.fromCodePoint(128528);
        $jacocoInit[2] = true;
        emojiconArr[1] = Emojicon.fromCodePoint(128521);
        $jacocoInit[3] = true;
        // This value fits in one UTF-16 char, so fromChar is enough.
        emojiconArr[2] = Emojicon.fromChar('☺');
        $jacocoInit[4] = true;
        emojiconArr[3] = Emojicon.fromCodePoint(128540);
        $jacocoInit[5] = true;
        emojiconArr[4] = Emojicon.fromCodePoint(128518);
        $jacocoInit[6] = true;
        emojiconArr[5] = Emojicon.fromCodePoint(128077);
        $jacocoInit[7] = true;
        emojiconArr[6] = Emojicon.fromCodePoint(128078);
        $jacocoInit[8] = true;
        emojiconArr[7] = Emojicon.fromCodePoint(128075);
        $jacocoInit[9] = true;
        emojiconArr[8] = Emojicon.fromCodePoint(128074);
        $jacocoInit[10] = true;
        emojiconArr[9] = Emojicon.fromCodePoint(128079);
        $jacocoInit[11] = true;
        emojiconArr[10] = Emojicon.fromCodePoint(128076);
        $jacocoInit[12] = true;
        emojiconArr[11] = Emojicon.fromCodePoint(128170);
        $jacocoInit[13] = true;
        emojiconArr[12] = Emojicon.fromCodePoint(128591);
        $jacocoInit[14] = true;
        emojiconArr[13] = Emojicon.fromCodePoint(127800);
        $jacocoInit[15] = true;
        emojiconArr[14] = Emojicon.fromCodePoint(127801);
        $jacocoInit[16] = true;
        emojiconArr[15] = Emojicon.fromCodePoint(127808);
        $jacocoInit[17] = true;
        emojiconArr[16] = Emojicon.fromCodePoint(127809);
        $jacocoInit[18] = true;
        emojiconArr[17] = Emojicon.fromCodePoint(127810);
        $jacocoInit[19] = true;
        emojiconArr[18] = Emojicon.fromCodePoint(127794);
        $jacocoInit[20] = true;
        emojiconArr[19] = Emojicon.fromCodePoint(127876);
        $jacocoInit[21] = true;
        return emojiconArr;
    }

    /**
     * Fetches the JaCoCo probe array on first use and caches it. The count of 22 is probe 0 for
     * the constructor plus 21 in getData, so raise it when adding an entry.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] existing = $jacocoData;
        if (existing != null) {
            return existing;
        }
        boolean[] probes = Offline.getProbes(-920170350093807033L, "com/baidu/sumeru/implugin/ui/material/widget/emojicon/emoji/PageThree", 22);
        $jacocoData = probes;
        return probes;
    }
}
