// Stand-in for the camare.util.LogUtil of the project's PictureSelector build: error logging through android.util.Log.
package com.luck.picture.lib.camare.util;

import android.util.Log;

public final class LogUtil {
    public static void e(String msg) {
        e("LogUtil", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
