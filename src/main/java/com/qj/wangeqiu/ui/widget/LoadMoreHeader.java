/*
 * Pull-down header for a SmartRefreshLayout that shows a text prompt, an arrow and a progress
 * image while the user drags down to load older data. The constructor inflates its own layout,
 * binds the inherited arrow, progress and title views, then applies ClassicsHeader XML attributes
 * for sizes, timing, spinner style, drawable, text size and colours. After that the refresh layout
 * drives it: onStateChanged swaps the title for each drag state, and onFinish shows a success or
 * failure message before handing back to the base class.
 */
package com.qj.wangeqiu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.qj.wangeqiu.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class LoadMoreHeader extends InternalClassics<LoadMoreHeader> implements RefreshHeader {


    /**
     * Title texts per state, kept protected so subclasses can replace them; mTextRefreshing and
     * mTextLoading hold the same text, so the Refreshing, RefreshReleased and Loading states all
     * read alike.
     */
    protected String mTextPulling = "下拉查看更多历史数据";
    protected String mTextRefreshing = "正在加载";
    protected String mTextLoading = "正在加载";
    protected String mTextRelease ="释放加载";
    protected String mTextFinish ="加载完成";
    protected String mTextFailed = "加载失败";

    public LoadMoreHeader(Context context) {
        this(context, null);
    }

    public LoadMoreHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @SuppressWarnings("ConstantConditions")
    public LoadMoreHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this as parent, so the layout's children attach directly to the header;
        // the findViewById calls below depend on that layout holding these three ids.
        View.inflate(context, R.layout.layout_loadmore_header,this);

        mProgressView = (ImageView) findViewById(R.id.srl_classics_progress);
        mArrowView = (ImageView) findViewById(R.id.srl_classics_arrow);
        mTitleText = (TextView) findViewById(R.id.srl_classics_title);

        DensityUtil density = new DensityUtil();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams)mProgressView.getLayoutParams();
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpText.topMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, density.dip2px(0));

        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlDrawableMarginRight, density.dip2px(20));
        // Each dimension falls back to the value already in the layout params, so without the
        // attribute the inflated size is kept.
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, lpProgress.height);
        // srlDrawableSize is read after srlDrawableProgressSize, so when both are set, srlDrawableSize
        // wins for both width and height.
        lpProgress.width = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(R.styleable.ClassicsHeader_srlFinishDuration, mFinishDuration);
        // The integer attribute is used as an index into SpinnerStyle.values(), so it must lie
        // between zero and the enum count minus one; without it the inherited style is kept.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];
        // A drawable from XML wins; otherwise a grey ProgressDrawable is created only when the
        // layout supplied no image, so a drawable set in the layout is not replaced.
        if (ta.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(0xff666666);
            mProgressView.setImageDrawable(mProgressDrawable);
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextSizeTitle, DensityUtil.dp2px(16)));
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0));
        }

        if (ta.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            this.setAccentColor(ta.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }

        ta.recycle();

        mProgressView.animate().setInterpolator(new LinearInterpolator());
        // In the layout editor the refreshing text and a visible progress image are shown; at
        // runtime the header starts with the pull prompt and the progress image hidden.
        mTitleText.setText(isInEditMode() ? mTextRefreshing : mTextPulling);

        if (!isInEditMode()) {
            mProgressView.setVisibility(GONE); // 是否初始隐藏进度条
        }
    }

    @Override
    public LoadMoreHeader setAccentColor(@ColorInt int primaryColor) {
        return super.setAccentColor(primaryColor);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The result text stays on screen afterwards because onStateChanged has no case for the
        // finish states and leaves the title alone; the base call's return value is passed through
        // unchanged.
        if (success) {
            mTitleText.setText(mTextFinish);
        }else{
            mTitleText.setText(mTextFailed);
        }
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the drag, release, refresh and load states change the title; every other state
        // falls to default and keeps whatever text was last set.
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                break;
            case Refreshing:
            case RefreshReleased:
                mTitleText.setText(mTextRefreshing);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                break;
            case Loading:
                mTitleText.setText(mTextLoading);
                break;
            default:
                break;
        }
    }

}
