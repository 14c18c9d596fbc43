// Stand-in for MagicIndicator: a line under the current tab title that follows the swipe.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title, the title's text, or lineWidth. */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    /**
     * The line width is fixed at 10dp here, because this stub has no setLineWidth, unlike
     * MagicIndicator's LinePagerIndicator.
     */
    private final float mLineWidth;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositions = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) return;
        int p = Math.min(mPosition, mPositions.size() - 1);
        PositionData a = mPositions.get(p), b = mPositions.get(Math.min(p + 1, mPositions.size() - 1));
        float left = lerp(leftOf(a), leftOf(b)), right = lerp(rightOf(a), rightOf(b));
        // During a swipe the line keeps the colour of page p. MagicIndicator's LinePagerIndicator
        // blends the colours of the current and next pages by the swipe offset.
        mPaint.setColor(mColors.isEmpty() ? 0xff000000 : mColors.get(p % mColors.size()));
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float lerp(float from, float to) {
        return from + (to - from) * mOffset;
    }

    private float leftOf(PositionData d) {
        if (mMode == MODE_WRAP_CONTENT) return d.mContentLeft;
        if (mMode == MODE_EXACTLY) return d.horizontalCenter() - mLineWidth / 2;
        return d.mLeft;
    }

    private float rightOf(PositionData d) {
        if (mMode == MODE_WRAP_CONTENT) return d.mContentRight;
        if (mMode == MODE_EXACTLY) return d.horizontalCenter() + mLineWidth / 2;
        return d.mRight;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositions = dataList;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode < MODE_MATCH_EDGE || mode > MODE_EXACTLY) throw new IllegalArgumentException("mode " + mode + " not supported.");
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
