// Stand-in for Umeng's UMShareAPI: WeChat sign-in completes on the main thread with the identity from the settings
// wechat.openid / wechat.unionid / wechat.name / wechat.iconurl.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform != SHARE_MEDIA.WEIXIN) {
                // Umeng's SDK also signs in with QQ and Sina, but this stub fails every platform
                // except WEIXIN.
                listener.onError(platform, ACTION_GET_PROFILE, new UnsupportedOperationException("sign-in only with WEIXIN"));
                return;
            }
            String openid = System.getProperty("wechat.openid", "wx-openid-1");
            String unionid = System.getProperty("wechat.unionid", "wx-unionid-1");
            Map<String, String> data = new HashMap<>();
            data.put("openid", openid);
            data.put("unionid", unionid);
            data.put("uid", unionid);
            data.put("name", System.getProperty("wechat.name", "微信用户"));
            data.put("iconurl", System.getProperty("wechat.iconurl", ""));
            data.put("accessToken", "wx-token-" + openid);
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /**
     * Empty here, while Umeng's version passes platform activity results back to the listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
