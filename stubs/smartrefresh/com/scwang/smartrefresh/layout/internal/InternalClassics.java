// Stand-in for SmartRefreshLayout 1.x: base of the classic header/footer (title, arrow and progress
// views set by the subclass; the progress spins while refreshing; colours, finish delay, spinner style).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends RelativeLayout implements RefreshInternal {
    protected TextView mTitleText;
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected ProgressDrawable mProgressDrawable;
    protected int mFinishDuration = 500;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getView() {
        return this;
    }

    /**
     * Only stored: the layout here never reads it and moves everything by translation, while the
     * library places header and footer according to this style.
     */
    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public T setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    public T setAccentColor(int accentColor) {
        if (mTitleText != null) mTitleText.setTextColor(accentColor);
        if (mArrowView != null) mArrowView.setColorFilter(accentColor);
        if (mProgressDrawable != null) mProgressDrawable.setColor(accentColor);
        return (T) this;
    }

    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (mArrowView != null) mArrowView.setVisibility(GONE);
        if (mProgressView == null) return;
        mProgressView.setVisibility(VISIBLE);
        if (mProgressView.getDrawable() instanceof Animatable) ((Animatable) mProgressView.getDrawable()).start();
    }

    public int onFinish(RefreshLayout layout, boolean success) {
        if (mProgressView != null) {
            if (mProgressView.getDrawable() instanceof Animatable) ((Animatable) mProgressView.getDrawable()).stop();
            mProgressView.setVisibility(GONE);
        }
        return mFinishDuration;
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
