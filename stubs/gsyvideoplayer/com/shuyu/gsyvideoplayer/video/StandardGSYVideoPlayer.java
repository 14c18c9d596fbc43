// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the base renderer with the default layout (video_layout_standard if the app has one).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) { super(context, fullFlag); }

    public StandardGSYVideoPlayer(Context context) { super(context); }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public int getLayoutId() {
        return getResources().getIdentifier("video_layout_standard", "layout", getContext().getPackageName());
    }
}
