/*
 * Stand-in for the plug-in framework's activity base: a plain Activity here, since this stand-in
 * runs the plug-in's activities directly; getActivity() gives the activity itself.
 */
package com.baidu.megapp.ma;

import android.app.Activity;

public class MAFragmentActivity extends Activity {

    public Activity getActivity() {
        return this;
    }
}
