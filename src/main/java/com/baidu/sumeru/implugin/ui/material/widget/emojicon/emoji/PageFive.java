package com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Fixed page of 20 emoji entries exposed through DATA. Entries keep the slot order they are
 * assigned in below.
 */
public class PageFive {
    /**
     * This field has no initializer, so the probe array that DATA's initializer stores here is not
     * reset to null afterwards.
     */
    private static transient boolean[] $jacocoData;
    public static final Emojicon[] DATA = getData();

    public PageFive() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    /**
     * Runs once, while the class is initialized. Probe 1 marks the allocation, and probes 2 to 21
     * mark each entry in turn.
     */
    private static Emojicon[] getData() {
        boolean[] $jacocoInit = $jacocoInit();
        // The length must equal the number of assignments. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a longer one leaves null entries.
        Emojicon[] emojiconArr = new Emojicon[20];
        $jacocoInit[1] = true;
        // Values above 0xFFFF need two UTF-16 chars, so they go through fromCodePoint. For
        // example, 128176 is 0x1F4B0, which becomes the surrogate pair 0xD83D 0xDCB0.
        emojiconArr[0] = Emojicon.fromCodePoint(128176);
        $jacocoInit[2] = true;
        emojiconArr[1] = Emojicon.fromCodePoint(128165);
        $jacocoInit[3] = true;
        emojiconArr[2] = Emojicon.fromCodePoint(127881);
        $jacocoInit[4] = true;
        emojiconArr[3] = Emojicon.fromCodePoint(127873);
        $jacocoInit[5] = true;
        emojiconArr[4] = Emojicon.fromCodePoint(127872);
        $jacocoInit[6] = true;
        emojiconArr[5] = Emojicon.fromCodePoint(128081);
        $jacocoInit[7] = true;
        emojiconArr[6] = Emojicon.fromCodePoint(127875);
        $jacocoInit[8] = true;
        emojiconArr[7] = Emojicon.fromCodePoint(127878);
        $jacocoInit[9] = true;
        emojiconArr[8] = Emojicon.fromCodePoint(127879);
        $jacocoInit[10] = true;
        emojiconArr[9] = Emojicon.fromCodePoint(128293);
        $jacocoInit[11] = true;
        emojiconArr[10] = Emojicon.fromCodePoint(128099);
        $jacocoInit[12] = true;
        emojiconArr[11] = Emojicon.fromCodePoint(128089);
        $jacocoInit[13] = true;
        emojiconArr[12] = Emojicon.fromCodePoint(128068);
        $jacocoInit[14] = true;
        emojiconArr[13] = Emojicon.fromCodePoint(127874);
        $jacocoInit[15] = true;
        emojiconArr[14] = Emojicon.fromCodePoint(128141);
        $jacocoInit[16] = true;
        emojiconArr[15] = Emojicon.fromCodePoint(128139);
        $jacocoInit[17] = true;
        emojiconArr[16] = Emojicon.fromCodePoint(127853);
        $jacocoInit[18] = true;
        emojiconArr[17] = Emojicon.fromCodePoint(128163);
        $jacocoInit[19] = true;
        // This value fits in one UTF-16 char, so fromChar is enough.
        emojiconArr[18] = Emojicon.fromChar('☕');
        $jacocoInit[20] = true;
        emojiconArr[19] = Emojicon.fromCodePoint(128169);
        $jacocoInit[21] = true;
        return emojiconArr;
    }

    /**
     * Fetches the JaCoCo probe array on first use and caches it. A count of 22 covers probe 0 for
     * the constructor and 21 probes in getData, so a new entry needs a new probe and a higher
     * count.
     */
    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] existing = $jacocoData;
        if (existing != null) {
            return existing;
        }
        boolean[] probes = Offline.getProbes(-4718173761938786610L, "com/baidu/sumeru/implugin/ui/material/widget/emojicon/emoji/PageFive", 22);
        $jacocoData = probes;
        return probes;
    }
}
