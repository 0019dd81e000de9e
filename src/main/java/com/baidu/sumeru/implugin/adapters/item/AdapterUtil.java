/*
 * Works out the on-screen width of a voice message bubble from its length in seconds, as a
 * multiple of the width given for one second.
 */
package com.baidu.sumeru.implugin.adapters.item;

public class AdapterUtil {
    
    
    /**
     * 获取语音时长和 长度的比对关系
     * @param oneSecondLen 1秒音频所占长度
     * @param audioTime 音频总时长
     * @return 音频所占长度
     */
    public static int getMinWidth(float oneSecondLen, int audioTime) {
        int width;
        // Example with oneSecondLen 100: 5 s gives (0.5 + 1) * 100 = 150, 10 to 19 s give 200, 40
        // to 49 s give 350, and negative times or times of 50 s and up give 400.
        if (audioTime < 0)
            width = (int) (4.0f * oneSecondLen);
        else if (audioTime < 10)
            width = (int) ((audioTime / 10f + 1.0f) * oneSecondLen);
        else if (audioTime < 20)
             width = (int) (2.0f * oneSecondLen);
         else if (audioTime < 30)
             width = (int) (2.5d * oneSecondLen);
         else if (audioTime < 40)
             width = (int) (3.0f * oneSecondLen);
         else if (audioTime < 50)
             width = (int) (3.5d * oneSecondLen);
         else if (audioTime <= 60)
             width = (int) (4.0f * oneSecondLen);
         else
             width = (int) (4.0f * oneSecondLen);
        return width;
    }

}
