/* Stand-in for the plug-in framework's utilities: resource look-up by name. */
package com.baidu.megapp.ma;

import android.content.Context;

public class Util {

    public static int getHostResourcesId(Context context, String packageName, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, packageName);
    }
}
