// Stand-in for Umeng's UMImage: a share thumbnail from a resource id or a url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final int resId;
    private final String url;

    public UMImage(Context context, int resId) { this.resId = resId; this.url = null; }

    public UMImage(Context context, String url) { this.resId = 0; this.url = url; }
}
