package com.baidu.sumeru.implugin.util;

import android.app.Activity;

import com.baidu.sumeru.implugin.R;

/**
 * Window transitions for opening and closing plug-in screens. Each call must follow
 * startActivity or finish, as overridePendingTransition requires.
 */
public class BaseAnimUtil {

    /** The new screen slides in from the right over the one it covers. */
    public static void activityAnimIn(Activity activity) {
        activity.overridePendingTransition(R.anim.bd_im_slip_in_from_right, R.anim.bd_im_disappear_out);
    }

    /** The closing screen slides out to the right, uncovering the one underneath. */
    public static void activityAnimOut(Activity activity) {
        activity.overridePendingTransition(R.anim.bd_im_disappear_in, R.anim.bd_im_slip_out_from_right);
    }

    /** The new screen slides down from the top. */
    public static void activityAnimVertialIn(Activity activity) {
        activity.overridePendingTransition(R.anim.bd_im_slip_in_from_top, R.anim.bd_im_disappear_out);
    }

    /** The closing screen slides back up to the top. */
    public static void activityAnimVertialOut(Activity activity) {
        activity.overridePendingTransition(R.anim.bd_im_disappear_in, R.anim.bd_im_slip_out_from_top);
    }
}
