/*
 * GSY standard video player subclass that passes each of its three constructors straight to
 * StandardGSYVideoPlayer without adding behavior.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class DetailsVideoView extends StandardGSYVideoPlayer {

    public DetailsVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailsVideoView(Context context) {
        super(context);
    }

    public DetailsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
