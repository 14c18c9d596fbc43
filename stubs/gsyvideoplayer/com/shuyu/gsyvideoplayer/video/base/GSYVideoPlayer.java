// Stand-in for GSYVideoPlayer's base player: a renderer that draws no video. It inflates the subclass's layout,
// keeps url/state, moves the controls through the changeUiTo* hooks, and calls the callbacks (prepared, full screen enter/quit).
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import moe.codeest.enviews.ENPlayView;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    /**
     * The library also has buffering (3) and auto-complete (6) states; they do not exist here, so
     * setStateAndUi never reaches the buffering or complete UI hooks.
     */
    public static final int CURRENT_STATE_ERROR = 7;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl = "";
    protected String mTitle = "";
    protected View mStartButton, mLoadingProgressBar, mThumbImageView;
    protected ImageView mBackButton, mFullscreenButton;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer, mBottomContainer, mThumbImageViewLayout;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected int mShrinkImageRes, mEnlargeImageRes;
    private GSYVideoPlayer mFullWindowPlayer, mSmallPlayer;
    private int mPlayToken;

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = Boolean.TRUE.equals(fullFlag);
        init(context);
    }

    public GSYVideoPlayer(Context context) {
        this(context, false);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        int layout = getLayoutId();
        if (layout != 0) {
            inflate(context, layout, this);
        } else {
            // With a layout id of 0, a bare title, back button, fullscreen button and ENPlayView
            // start button are built in code; the library inflates getLayoutId() with no such
            // fallback.
            mTitleTextView = new TextView(context);
            mBackButton = new ImageView(context);
            mFullscreenButton = new ImageView(context);
            mStartButton = new ENPlayView(context);
            addView(mTitleTextView);
            addView(mBackButton);
            addView(mFullscreenButton, new LayoutParams(96, 96, 0x55));
            addView(mStartButton, new LayoutParams(144, 144, 0x11));
        }
        if (find("title") != null) mTitleTextView = (TextView) find("title");
        if (find("back") != null) mBackButton = (ImageView) find("back");
        if (find("fullscreen") != null) mFullscreenButton = (ImageView) find("fullscreen");
        if (find("start") != null) mStartButton = find("start");
        mLoadingProgressBar = find("loading");
        mTopContainer = (ViewGroup) find("layout_top");
        mBottomContainer = (ViewGroup) find("layout_bottom");
        mThumbImageViewLayout = (ViewGroup) find("thumb");
        if (mStartButton != null) mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) onVideoPause();
            else if (mCurrentState == CURRENT_STATE_PAUSE) onVideoResume(false);
            else startPlayLogic();
        });
    }

    private View find(String name) {
        // Views are found by id name in the app's package, so a custom layout must use these
        // names; the library binds its own resource ids.
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /**
     * cacheWithPlay is ignored here; the library uses it to cache the stream while it plays.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mPlayToken++;
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) mTitleTextView.setText(mTitle);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void setThumbImageView(View view) {
        mThumbImageView = view;
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            mThumbImageViewLayout.addView(view, new LayoutParams(-1, -1));
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) { mVideoAllCallBack = callBack; }

    public void setShrinkImageRes(int res) { mShrinkImageRes = res; }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (!mIfCurrentIsFullscreen && res != 0 && mFullscreenButton != null) mFullscreenButton.setImageResource(res);
    }

    /** Starts "playing": preparing now, prepared (onPrepared) on the next main-loop turn; an empty url is an error. */
    public void startPlayLogic() {
        final int token = ++mPlayToken;
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        MAIN.post(() -> {
            if (token != mPlayToken || mCurrentState != CURRENT_STATE_PREPAREING) return;
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        });
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
    }

    /**
     * seek is ignored here; in the library it makes resume seek back to the position saved on
     * pause.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void release() {
        mPlayToken++;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() { return mCurrentState; }

    public String getUrl() { return mUrl; }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mStartButton instanceof ENPlayView) {
            if (state == CURRENT_STATE_PLAYING) ((ENPlayView) mStartButton).play();
            else ((ENPlayView) mStartButton).pause();
        }
        switch (state) {
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: changeUiToPlayingShow(); break;
            case CURRENT_STATE_PAUSE: changeUiToPauseShow(); break;
            case CURRENT_STATE_ERROR: changeUiToError(); break;
            default: changeUiToNormal();
        }
    }

    protected void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    protected void showControls(boolean top, boolean start, boolean loading, boolean thumb) {
        show(mTopContainer, top);
        show(mBottomContainer, top);
        show(mStartButton, start);
        show(mLoadingProgressBar, loading);
        show(mThumbImageViewLayout, thumb);
    }

    public void hideAllWidget() { showControls(false, false, false, false); }

    public void changeUiToNormal() { showControls(true, true, false, true); }

    public void changeUiToPreparingShow() { showControls(true, false, true, true); }

    public void changeUiToPrepareingClear() { showControls(false, false, true, true); }

    public void changeUiToPlayingShow() { showControls(true, true, false, false); }

    public void changeUiToPlayingBufferingShow() { showControls(true, false, true, false); }

    public void changeUiToPauseShow() { showControls(true, true, false, false); }

    public void changeUiToCompleteShow() { showControls(true, true, false, true); }

    public void changeUiToError() { showControls(true, true, false, false); }

    public void changeUiToClear() { showControls(false, false, false, false); }

    public TextView getTitleTextView() { return mTitleTextView; }

    public ImageView getBackButton() { return mBackButton; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    public GSYVideoPlayer getFullWindowPlayer() { return mFullWindowPlayer; }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    /** Opens a full-window copy of this player (same class, (Context, Boolean) constructor) over the activity content. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here; the library uses them to hide the activity's
        // action bar and status bar.
        Activity activity = activityOf(context);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (Exception e) {
            throw new IllegalStateException("player needs a (Context, Boolean) constructor", e);
        }
        full.mSmallPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mVideoAllCallBack = mVideoAllCallBack;
        if (full.mTitleTextView != null) full.mTitleTextView.setText(mTitle);
        if (mShrinkImageRes != 0 && full.mFullscreenButton != null) full.mFullscreenButton.setImageResource(mShrinkImageRes);
        if (full.mFullscreenButton != null) full.mFullscreenButton.setOnClickListener(v -> full.quitFullscreen());
        if (full.mBackButton != null) full.mBackButton.setOnClickListener(v -> full.quitFullscreen());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full, new LayoutParams(-1, -1));
        mFullWindowPlayer = full;
        full.takeOver(this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    private void takeOver(GSYVideoPlayer from) {
        from.mPlayToken++;
        if (from.mCurrentState == CURRENT_STATE_PREPAREING) startPlayLogic();
        else setStateAndUi(from.mCurrentState);
    }

    /** Closes this full-window player and hands its state back to the inline one; false when this is not a full-window player. */
    public boolean quitFullscreen() {
        GSYVideoPlayer small = mSmallPlayer;
        if (small == null) return false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        mSmallPlayer = null;
        small.mFullWindowPlayer = null;
        small.takeOver(this);
        if (small.mVideoAllCallBack != null) small.mVideoAllCallBack.onQuitFullscreen(small.mUrl, small.mTitle, small);
        return true;
    }
}
