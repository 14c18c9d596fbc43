package com.qj.wangeqiu.ui.widget

import android.content.Context
import android.graphics.Color
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * A short white bar under the selected title of the header tabs, following the swipe.
 */
class JustPagerIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        mode = MODE_EXACTLY
        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        setColors(Color.WHITE)
    }
}
