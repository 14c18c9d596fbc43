// Stand-in for com.ms.banner: a ViewPager of pages made by a BannerViewHolder from a list, with page
// taps, a page-change listener, dots (style 1; gravity 5 left, 6 centre, 7 right) and autoplay
// (delay; loop back to the first page).
package com.ms.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.Collections;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private List<?> mPages = Collections.emptyList();
    private BannerViewHolder mHolder;
    private int mBannerStyle = 1, mIndicatorGravity = 6, mDelayTime = 2000;
    private boolean mAutoPlay = true, mLoop = true, mStarted;
    private OnBannerClickListener mClickListener;
    private ViewPager.OnPageChangeListener mPageListener;
    private final Runnable mNext = this::next;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        addView(mDots);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (mPageListener != null) mPageListener.onPageScrolled(position, offset, offsetPixels);
            }

            public void onPageSelected(int position) {
                showDot(position);
                if (mPageListener != null) mPageListener.onPageSelected(position);
            }

            public void onPageScrollStateChanged(int state) {
                if (mPageListener != null) mPageListener.onPageScrollStateChanged(state);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        mIndicatorGravity = gravity;
        return this;
    }

    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setPages(List<?> pages, BannerViewHolder holder) {
        mPages = pages == null ? Collections.emptyList() : pages;
        mHolder = holder;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageListener = listener;
    }

    public Banner start() {
        mStarted = true;
        mPager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return mHolder == null ? 0 : mPages.size();
            }

            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = mHolder.createView(getContext());
                mHolder.onBind(getContext(), position, mPages.get(position));
                page.setOnClickListener(v -> {
                    if (mClickListener != null) mClickListener.onBannerClick(mPages, position);
                });
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mDots.removeAllViews();
        mDots.setVisibility(mBannerStyle == 1 && mPages.size() > 1 ? VISIBLE : GONE);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mDots.addView(dot, lp);
        }
        int h = mIndicatorGravity == 5 ? Gravity.START : mIndicatorGravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | h);
        lp.setMargins(size, 0, size, size);
        mDots.setLayoutParams(lp);
        showDot(mPager.getCurrentItem());
        schedule();
        return this;
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == position ? 0xffffffff : 0x88ffffff);
        }
    }

    private void schedule() {
        removeCallbacks(mNext);
        if (mStarted && mAutoPlay && mPages.size() > 1 && isAttachedToWindow()) postDelayed(mNext, mDelayTime);
    }

    private void next() {
        int next = mPager.getCurrentItem() + 1;
        if (next >= mPages.size()) {
            if (!mLoop) return;
            next = 0;
        }
        mPager.setCurrentItem(next, next != 0);
        schedule();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) removeCallbacks(mNext);
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
