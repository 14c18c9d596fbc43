// Stand-in for Umeng's ShareAction: a share to a platform completes on the main thread through the listener's onResult
// (onError when there is nothing to share).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) { }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction withMedia(UMWeb media) { this.media = media; return this; }

    public ShareAction setCallback(UMShareListener listener) { this.listener = listener; return this; }

    public void share() {
        final UMShareListener l = listener;
        if (l != null) l.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (media == null) {
                if (l != null) l.onError(platform, new IllegalArgumentException("nothing to share"));
                return;
            }
            Log.i("ShareAction", platform + " " + media.getUrl() + " " + media.getTitle());
            if (l != null) l.onResult(platform);
        });
    }
}
