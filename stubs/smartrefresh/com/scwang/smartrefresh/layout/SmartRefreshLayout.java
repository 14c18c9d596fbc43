// Stand-in for SmartRefreshLayout 1.x: a ViewGroup around one content view, with a header above and
// a footer below. Pulling down at the top (or autoRefresh) refreshes; pulling up at the end or
// scrolling the content to its end (or autoLoadMore) loads more; each calls its listener and stays
// open until finishRefresh/finishLoadMore. Keeps the enable and no-more-data flags.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mEnableRefresh = true, mEnableLoadMore = true, mFooterNoMoreData;
    protected RefreshState mState = RefreshState.None;
    private View mTarget;
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshState getState() {
        return mState;
    }

    private void swap(RefreshInternal old, RefreshInternal now) {
        if (old != null) removeView(old.getView());
        if (now != null) addView(now.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        swap(mRefreshHeader, header);
        mRefreshHeader = header;
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        swap(mRefreshFooter, footer);
        mRefreshFooter = footer;
        if (footer != null) footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) finish(mRefreshHeader, RefreshState.RefreshFinish);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) finish(mRefreshFooter, RefreshState.LoadFinish);
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    public boolean autoRefresh() {
        // Starts at once and calls the listener before returning, while the library first animates
        // the header open and calls the listener when it settles. This stub also refuses when no
        // listener is set and may start during loading, where the library needs the None state.
        if (!mEnableRefresh || mRefreshListener == null || mState == RefreshState.Refreshing) return false;
        start(RefreshState.Refreshing, mRefreshHeader, height(mRefreshHeader));
        mRefreshListener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mFooterNoMoreData || mLoadMoreListener == null || mState != RefreshState.None) return false;
        start(RefreshState.Loading, mRefreshFooter, -height(mRefreshFooter));
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private void start(RefreshState state, RefreshInternal internal, int spinner) {
        setState(state);
        moveSpinner(spinner);
        if (internal != null) internal.onStartAnimator(this, Math.abs(spinner), Math.abs(spinner) * 2);
    }

    private void finish(RefreshInternal internal, final RefreshState finished) {
        int delay = internal == null ? 0 : internal.onFinish(this, true);
        setState(finished);
        postDelayed(() -> {
            if (mState != finished) return;
            moveSpinner(0);
            setState(RefreshState.None);
        }, Math.max(delay, 0));
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }

    /**
     * Moves every child (header, footer and content alike) by the same translation with no
     * animation, while the library animates the spinner and places header and footer by their
     * spinner style.
     */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
    }

    private int height(RefreshInternal internal) {
        int h = internal == null ? 0 : internal.getView().getMeasuredHeight();
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    private boolean isInternal(View v, RefreshInternal internal) {
        return internal != null && internal.getView() == v;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (!isInternal(v, mRefreshHeader) && !isInternal(v, mRefreshFooter)) return v;
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a footer is supplied by default, while the library also adds a default header when
        // none is set, so a pull down here shows no header.
        if (mRefreshFooter == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    /** Finds the scrolling view of the content and watches it, so that reaching its end loads more. */
    private void findTarget(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        mTarget = content;
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView || v instanceof NestedScrollView) {
                mTarget = v;
                break;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) queue.add(((ViewGroup) v).getChildAt(i));
        }
        if (mTarget instanceof RecyclerView) {
            ((RecyclerView) mTarget).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) autoLoadMore();
                }
            });
        } else {
            mTarget.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (y > oldY && !v.canScrollVertically(1)) autoLoadMore();
            });
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View content = content();
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (content != null) {
            measureChild(content, widthSpec, heightSpec);
            if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) w = content.getMeasuredWidth();
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) h = content.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int lh = v.getLayoutParams().height;
            if (v != content) v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lh, 0), lh > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            if (mTarget == null) findTarget(content);
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) mRefreshHeader.getView().layout(0, -mRefreshHeader.getView().getMeasuredHeight(), r - l, 0);
        if (mRefreshFooter != null) mRefreshFooter.getView().layout(0, b - t, r - l, b - t + mRefreshFooter.getView().getMeasuredHeight());
        moveSpinner(mSpinner);
    }

    private boolean pullStarts(float dy) {
        if (mState != RefreshState.None) return false;
        if (dy > mTouchSlop) return mEnableRefresh && mRefreshListener != null && !mTarget.canScrollVertically(-1);
        return dy < -mTouchSlop && mEnableLoadMore && !mFooterNoMoreData && mLoadMoreListener != null && !mTarget.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && mTarget != null) {
            mDragging = pullStarts(e.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        float dy = e.getY() - mDownY;
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!mDragging && mTarget != null) mDragging = pullStarts(dy);
            if (!mDragging) return true;
            boolean down = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh
                    || (mState == RefreshState.None && dy > 0);
            // The content follows half the finger distance in a straight line with no limit, while
            // the library damps the drag and caps it.
            int spinner = down ? Math.max((int) (dy / 2), 0) : Math.min((int) (dy / 2), 0);
            moveSpinner(spinner);
            if (down) setState(spinner >= height(mRefreshHeader) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            else setState(-spinner >= height(mRefreshFooter) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
            mDragging = false;
            RefreshState released = mState;
            setState(RefreshState.None);
            moveSpinner(0);
            if (released == RefreshState.ReleaseToRefresh) autoRefresh();
            else if (released == RefreshState.ReleaseToLoad) autoLoadMore();
        }
        return true;
    }
}
