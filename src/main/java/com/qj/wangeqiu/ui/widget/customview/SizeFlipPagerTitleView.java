/*
 * Tab title for a MagicIndicator navigator that switches between two text sizes once a swipe
 * passes the halfway point, and marks the selected tab with fake-bold paint. The text color is
 * reset to the normal color on every enter and leave, so this title never applies a selected color
 * itself.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SizeFlipPagerTitleView extends SimplePagerTitleView {
    private float mChangePercent = 0.5f;
    /**
     * Both sizes default to 15, so the size flip has no visible effect until a caller assigns
     * different values; TextView.setTextSize(float) reads them as sp.
     */
    public float mSelectTextSize = 15;

    public float mNormalTextSize = 15;

    public SizeFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入超过一半时，使用选中字号
        if (enterPercent >= mChangePercent) {
            setTextSize(mSelectTextSize);
        } else {
            setTextSize(mNormalTextSize);
        }
        // Resetting to mNormalColor on each progress callback keeps the color fixed while only the
        // size changes.
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {// 离开超过一半时，使用未选中字号
        if (leavePercent >= mChangePercent) {
            setTextSize(mNormalTextSize);
        } else {
            setTextSize(mSelectTextSize);
        }
        setTextColor(mNormalColor);

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Selection is shown by fake bold on the paint rather than by a different typeface.
        getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
    }


}
