// Stand-in for MagicIndicator: a row of circle outlines with a filled circle at the current page
// that follows the swipe.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * Unlike MagicIndicator's CircleNavigator, this stub does not handle touch: there is no circle
 * click listener and no way to make the circles touchable.
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mCircleColor = 0xff000000;
    private final int mStrokeWidth;
    private final int mSpacing;
    private int mCircleCount;
    private int mCurrent;
    private float mOffset;

    public CircleNavigator(Context context) {
        super(context);
        mRadius = UIUtil.dip2px(context, 3);
        mSpacing = UIUtil.dip2px(context, 8);
        mStrokeWidth = UIUtil.dip2px(context, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mCircleCount * 2 * mRadius + Math.max(mCircleCount - 1, 0) * mSpacing + 2 * mStrokeWidth;
        int h = 2 * mRadius + 2 * mStrokeWidth;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float centerX(float index) {
        float total = mCircleCount * 2 * mRadius + Math.max(mCircleCount - 1, 0) * mSpacing;
        return (getWidth() - total) / 2f + mRadius + index * (2 * mRadius + mSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mCircleCount; i++) canvas.drawCircle(centerX(i), cy, mRadius, mPaint);
        if (mCircleCount == 0) return;
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX(Math.min(mCurrent + mOffset, mCircleCount - 1)), cy, mRadius, mPaint);
    }

    public int getCircleCount() {
        return mCircleCount;
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrent = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
