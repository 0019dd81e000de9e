package com.baidu.sumeru.implugin.ui.material.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads view animations from anim resources.
 */
public class AnimationUtil {

    /** An anim xml whose root is a set gives an AnimationSet. */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
