// Stand-in for MagicIndicator: a horizontal row of tab titles from an adapter with an indicator over
// them. Page callbacks move the selection (onSelected/onDeselected, onEnter/onLeave with the swipe
// progress) and scroll the row to put the current title at scrollPivotX; in adjust mode the titles
// share the width instead.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitles;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();
    private int mCount, mCurrent, mScrollState;
    private float mLastSum = -1;
    private float[] mFractions = new float[0];
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        build();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    /** Same as isAdjustMode(), for callers that use the property name "adjustMode". */
    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Rebuilds titles and indicator from the adapter, keeping the current index. */
    private void build() {
        removeAllViews();
        mPositions.clear();
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        mCurrent = Math.max(Math.min(mCurrent, mCount - 1), 0);
        mFractions = new float[mCount];
        Arrays.fill(mFractions, Float.NaN);
        int wrap = LayoutParams.WRAP_CONTENT, match = LayoutParams.MATCH_PARENT;
        FrameLayout inner = new FrameLayout(getContext());
        mTitles = new LinearLayout(getContext());
        inner.addView(mTitles, new LayoutParams(mAdjustMode ? match : wrap, match));
        for (int i = 0; i < mCount; i++) {
            Object title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) mTitles.addView((View) title, new LinearLayout.LayoutParams(mAdjustMode ? 0 : wrap, match, mAdjustMode ? 1f : 0f));
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) inner.addView((View) mIndicator, new LayoutParams(match, match));
        mScrollView = mAdjustMode ? null : new HorizontalScrollView(getContext());
        if (mScrollView != null) {
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(inner, new LayoutParams(wrap, match));
        }
        addView(mScrollView != null ? mScrollView : inner, new LayoutParams(match, match));
        select(mCurrent, true);
    }

    private IPagerTitleView title(int index) {
        View v = mTitles == null ? null : mTitles.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    private void select(int position, boolean settle) {
        mCurrent = position;
        for (int i = 0; i < mCount; i++) {
            IPagerTitleView t = title(i);
            if (t != null && i == position) t.onSelected(i, mCount);
            else if (t != null) t.onDeselected(i, mCount);
            if (settle) progress(i, i == position ? 1f : 0f, true);
        }
        if (settle && mIndicator != null) mIndicator.onPageScrolled(position, 0f, 0);
        if (settle) scrollToPivot(position, 0f);
    }

    /** Tells title i how far it is selected (0..1): growing is an enter, shrinking a leave. */
    private void progress(int i, float f, boolean leftToRight) {
        IPagerTitleView t = title(i);
        float last = mFractions[i];
        if (t == null || f == last) return;
        mFractions[i] = f;
        if (f > last || (Float.isNaN(last) && f > 0.5f)) t.onEnter(i, mCount, f, leftToRight);
        else t.onLeave(i, mCount, 1f - f, leftToRight);
    }

    private void scrollToPivot(int position, float offset) {
        if (mScrollView == null || position >= mPositions.size()) return;
        PositionData a = mPositions.get(position), b = mPositions.get(Math.min(position + 1, mPositions.size() - 1));
        float center = a.horizontalCenter() + (b.horizontalCenter() - a.horizontalCenter()) * offset;
        // The row jumps straight to the pivot position. MagicIndicator's CommonNavigator scrolls
        // smoothly by default (smoothScrollTo).
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitles == null) return;
        mPositions.clear();
        for (int i = 0; i < mTitles.getChildCount(); i++) {
            View v = mTitles.getChildAt(i);
            PositionData d = new PositionData();
            d.mLeft = v.getLeft();
            d.mTop = d.mContentTop = v.getTop();
            d.mRight = v.getRight();
            d.mBottom = d.mContentBottom = v.getBottom();
            int textWidth = v.getWidth();
            if (v instanceof TextView) textWidth = Math.min(textWidth, (int) ((TextView) v).getPaint().measureText(((TextView) v).getText().toString()));
            d.mContentLeft = d.mLeft + (v.getWidth() - textWidth) / 2;
            d.mContentRight = d.mContentLeft + textWidth;
            mPositions.add(d);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(new ArrayList<>(mPositions));
        if (mScrollState == 0) scrollToPivot(mCurrent, 0f);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float sum = position + positionOffset;
        boolean leftToRight = sum >= mLastSum;
        mLastSum = sum;
        for (int i = 0; i < mCount; i++) {
            progress(i, i == position ? 1f - positionOffset : (i == position + 1 ? positionOffset : 0f), leftToRight);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        scrollToPivot(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (position < 0 || position >= mCount) return;
        select(position, mScrollState == 0);
        if (mIndicator != null) mIndicator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }

    public void onAttachToMagicIndicator() {
        build();
    }

    public void onDetachFromMagicIndicator() {
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }
}
