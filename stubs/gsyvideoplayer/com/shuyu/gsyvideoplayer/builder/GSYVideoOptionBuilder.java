// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder: collects the options and applies them to a player in build().
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoOptionBuilder {
    protected String mUrl = "";
    protected View mThumbImageView;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected int mShrinkImageRes, mEnlargeImageRes;
    protected boolean mRotateViewAuto = true, mNeedLockFull, mAutoFullWithSize, mShowFullAnimation = true;

    public GSYVideoOptionBuilder setUrl(String url) { mUrl = url; return this; }

    public GSYVideoOptionBuilder setThumbImageView(View view) { mThumbImageView = view; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) { mVideoAllCallBack = callBack; return this; }

    public GSYVideoOptionBuilder setShrinkImageRes(int res) { mShrinkImageRes = res; return this; }

    public GSYVideoOptionBuilder setEnlargeImageRes(int res) { mEnlargeImageRes = res; return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean v) { mRotateViewAuto = v; return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { mNeedLockFull = v; return this; }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean v) { mAutoFullWithSize = v; return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { mShowFullAnimation = v; return this; }

    /**
     * Only the thumb, the icons, the callback and the url reach the player here, and setUp always
     * gets no caching and an empty title; the rotate, lock, auto-full and animation flags are
     * stored but dropped, while the library's builder applies them.
     */
    public void build(GSYVideoPlayer player) {
        if (mThumbImageView != null) player.setThumbImageView(mThumbImageView);
        player.setShrinkImageRes(mShrinkImageRes);
        player.setEnlargeImageRes(mEnlargeImageRes);
        player.setVideoAllCallBack(mVideoAllCallBack);
        player.setUp(mUrl, false, "");
    }
}
