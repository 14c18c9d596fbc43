/*
 * Tab title for a MagicIndicator navigator whose text color flips between the normal and selected
 * colors once a swipe crosses a threshold, rather than blending gradually. onSelected and
 * onDeselected are empty, so the color is set only by the enter and leave progress callbacks.
 */
package com.qj.wangeqiu.ui.widget.customview;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    /**
     * Swipe fraction at which the color flips; for example, an enterPercent of 0.6 gives the
     * selected color and 0.4 keeps the normal one.
     */
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {  // 进入超过一半时，使文字颜色变为选中色
        if (enterPercent >= mChangePercent) {
            setTextColor(mSelectedColor);
        } else {
            setTextColor(mNormalColor);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {// 离开超过一半时，使文字颜色变为未选中色
        if (leavePercent >= mChangePercent) {
            setTextColor(mNormalColor);
        } else {
            setTextColor(mSelectedColor);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }
}
