// Stand-in for SmartRefreshLayout 1.x: a spinning twelve-spoke progress drawable.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable implements Animatable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofInt(0, 12);
    private int mStep;

    public ProgressDrawable() {
        mPaint.setColor(0xffaaaaaa);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(a -> {
            mStep = (int) a.getAnimatedValue() % 12;
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()), cx = b.exactCenterX(), cy = b.exactCenterY();
        mPaint.setStrokeWidth(size / 12f);
        int alpha = mPaint.getAlpha();
        canvas.save();
        canvas.rotate(mStep * 30f, cx, cy);
        for (int i = 0; i < 12; i++) {
            mPaint.setAlpha(alpha * (i + 5) / 17);
            canvas.drawLine(cx, cy - size / 2f + size / 12f, cx, cy - size / 4f, mPaint);
            canvas.rotate(30f, cx, cy);
        }
        canvas.restore();
        mPaint.setAlpha(alpha);
    }

    public int getIntrinsicWidth() {
        return com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20);
    }

    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void start() {
        if (!mAnimator.isRunning()) mAnimator.start();
    }

    public void stop() {
        mAnimator.cancel();
    }

    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
