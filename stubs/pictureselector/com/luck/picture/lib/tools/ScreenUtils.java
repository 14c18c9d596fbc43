// Stand-in for PictureSelector's tools.ScreenUtils: screen width from the display metrics.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
