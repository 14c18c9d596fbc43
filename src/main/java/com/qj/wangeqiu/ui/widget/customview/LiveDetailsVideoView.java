/*
 * GSY video player that picks its layout according to whether the match details screen is showing
 * a live stream. It adds two image controls, iv_touping and iv_live_select, whose visibility
 * follows the player's UI state callbacks. Both decisions read static flags on
 * MatchDetailsActivity.Companion: isLive selects the layout, and isGirlLive decides whether
 * iv_live_select may ever be shown. Each state override calls the parent first and then adjusts
 * the two extra controls, so the parent's own widget handling stays intact.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.qj.wangeqiu.R;
import com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class LiveDetailsVideoView extends StandardGSYVideoPlayer {
    ImageView iv_touping;
    ImageView iv_live_select;

    public LiveDetailsVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveDetailsVideoView(Context context) {
        super(context);
    }
    public LiveDetailsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Both fields are used without null checks in every state method, so each layout returned
        // by getLayoutId must contain both ids, or later visibility calls throw a
        // NullPointerException.
        iv_touping = (ImageView) findViewById(R.id.iv_touping);
        iv_live_select = (ImageView) findViewById(R.id.iv_live_select);

        // The select control starts hidden unless the screen is in girl-live mode.
        if(!MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.INVISIBLE);
        }

    }

    // 隐藏所有控件
    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        // Whole-control hiding also hides the two extra views, which the parent does not know
        // about.
        iv_touping.setVisibility(View.INVISIBLE);
        iv_live_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        // Preparing, buffering and clear states hide both extra controls.
        iv_touping.setVisibility(View.INVISIBLE);
        iv_live_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // In the normal, playing, paused, error and complete states the cast control is shown,
        // while the select control is shown only when isGirlLive is true.
        iv_touping.setVisibility(View.VISIBLE);
        if(MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        iv_live_select.setVisibility(View.INVISIBLE);
        iv_touping.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        iv_touping.setVisibility(View.INVISIBLE);
        iv_live_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        iv_touping.setVisibility(View.VISIBLE);
        if(MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        iv_touping.setVisibility(View.VISIBLE);
        if(MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        iv_touping.setVisibility(View.VISIBLE);
        if(MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        iv_touping.setVisibility(View.INVISIBLE);
        iv_live_select.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        iv_touping.setVisibility(View.VISIBLE);
        if(MatchDetailsActivity.Companion.isGirlLive()){
            iv_live_select.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // 直播与普通视频使用不同布局
        if (MatchDetailsActivity.Companion.isLive()) {
            // The live and normal layouts must both provide iv_touping and iv_live_select for init
            // to find them.
            return R.layout.video_layout_live;
        } else {
            return R.layout.video_layout_normal;
        }


    }


}
