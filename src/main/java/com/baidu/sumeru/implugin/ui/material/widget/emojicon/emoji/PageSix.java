package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Fixed page of 20 emoji entries exposed through DATA, in the slot order assigned below.
 */
public class PageSix {
    /**
     * This field has no initializer, so the probe array set during DATA's initializer is not reset
     * to null afterwards.
     */
    private static transient boolean[] $jacocoData;
    public static final Emojicon[] DATA = getData();

    public PageSix() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Runs once during class initialization. Probe 1 marks the allocation, and probes 2 to 21 mark
     * one entry each.
     */
    private static Emojicon[] getData() {
        boolean[] $jacocoInit = $jacocoInit();
        // The length must equal the 20 assignments, or extra assignments throw and missing ones
        // leave null slots.
        Emojicon[] emojiconArr = new Emojicon[20];
        $jacocoInit[1] = true;
        // Values inside a single UTF-16 char use fromChar.
        emojiconArr[0] = Emojicon.fromChar('❤');
        $jacocoInit[2] = true;
        // This literal spans more than one code point, so neither fromChar nor fromCodePoint can
        // hold it.
        emojiconArr[1] = Emojicon.fromChars("🇨🇳");
        $jacocoInit[3] = true;
        // 127937 is 0x1F3C1, which is above 0xFFFF, so it needs fromCodePoint.
        emojiconArr[2] = Emojicon.fromCodePoint(127937);
        $jacocoInit[4] = true;
        emojiconArr[3] = Emojicon.fromCodePoint(127938);
        $jacocoInit[5] = true;
        emojiconArr[4] = Emojicon.fromCodePoint(127939);
        $jacocoInit[6] = true;
        emojiconArr[5] = Emojicon.fromCodePoint(127936);
        $jacocoInit[7] = true;
        emojiconArr[6] = Emojicon.fromCodePoint(128205);
        $jacocoInit[8] = true;
        emojiconArr[7] = Emojicon.fromCodePoint(128247);
        $jacocoInit[9] = true;
        emojiconArr[8] = Emojicon.fromCodePoint(128124);
        $jacocoInit[10] = true;
        emojiconArr[9] = Emojicon.fromCodePoint(128298);
        $jacocoInit[11] = true;
        emojiconArr[10] = Emojicon.fromCodePoint(127817);
        $jacocoInit[12] = true;
        emojiconArr[11] = Emojicon.fromCodePoint(127863);
        $jacocoInit[13] = true;
        emojiconArr[12] = Emojicon.fromChar('☎');
        $jacocoInit[14] = true;
        emojiconArr[13] = Emojicon.fromCodePoint(128162);
        $jacocoInit[15] = true;
        emojiconArr[14] = Emojicon.fromCodePoint(128164);
        $jacocoInit[16] = true;
        emojiconArr[15] = Emojicon.fromChar('➕');
        $jacocoInit[17] = true;
        emojiconArr[16] = Emojicon.fromChar('⚠');
        $jacocoInit[18] = true;
        emojiconArr[17] = Emojicon.fromChar('⛔');
        $jacocoInit[19] = true;
        emojiconArr[18] = Emojicon.fromChar('❎');
        $jacocoInit[20] = true;
        emojiconArr[19] = Emojicon.fromChar('✅');
        $jacocoInit[21] = true;
        return emojiconArr;
    }

    /**
     * Fetches the JaCoCo probe array once and caches it. The count of 22 covers probe 0 in the
     * constructor and 21 probes in getData.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] existing = $jacocoData;
        if (existing != null) {
            return existing;
        }
        boolean[] probes = Offline.getProbes(1532898966784564700L, "com/baidu/sumeru/implugin/ui/material/widget/emojicon/emoji/PageSix", 22);
        $jacocoData = probes;
        return probes;
    }
}
