// Stand-in for okfunc uilib's ArouterUtils: opens the app's routed screens through ARouter with the extras they read,
// and the avatar picker through the PictureSelector stand-in.
package com.okfunc.uilib.main.arouter;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;

public final class ArouterUtils {
    public static void toLoginActivity() {
        ARouter.getInstance().build("/module/loginactivity").navigation();
    }

    public static void toPersonalActivity(String userId) {
        ARouter.getInstance().build("/module/personaluser").withString("userId", userId).navigation();
    }

    public static void toPlanDetails(String id) {
        ARouter.getInstance().build("/module/plandetails").withString("id", id).navigation();
    }

    public static void toMatchDetails(String matchId) {
        ARouter.getInstance().build("/module/playdetails").withString("matchId", matchId).navigation();
    }

    public static void showPhoto(String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        showPhoto(0, urls);
    }

    public static void showPhoto(int position, ArrayList<String> urls) {
        ARouter.getInstance().build("/module/imagedetails").withStringArrayList("url", urls).withInt("position", position).navigation();
    }

    /** Opens the image picker for one avatar image; the result returns to activity.onActivityResult(requestCode). */
    public static void showHeadChange(Activity activity, int requestCode) {
        PictureSelector.pickImages(activity, 1, requestCode);
    }
}
