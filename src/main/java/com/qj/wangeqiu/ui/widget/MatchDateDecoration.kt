/*
 * Draws date group headers over a date-grouped match list. getItemOffsets reserves a band of
 * topOffset pixels above each item whose isDateHead is non-blank, plus 1 px below every item.
 * onDrawOver paints a sticky header for the first visible child from its matchTime, and fills the
 * reserved band above every other visible header item through drawDate. mData is indexed by
 * adapter position, so it must match the adapter's list. A single mPaint is reused, with its
 * color, size and fontMetrics reset before each draw step, so the order of those steps matters.
 */
package com.qj.wangeqiu.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.MatchListsBean

class MatchDateDecoration(var mContext: Context,var mData: ArrayList<MatchListsBean.DataItem>) : RecyclerView.ItemDecoration() {

    /**
     * Header band height in pixels. Because the same value is the top inset from getItemOffsets,
     * drawDate's band exactly fills that gap.
     */
    private var topOffset = ScreenUtils.dip2px(mContext, 34f)  //偏移量

    private var textSizeNumberSize: Float = ScreenUtils.sp2px (17f).toFloat() //字体大小
    private var textSizeChSize: Float = ScreenUtils.sp2px(18f).toFloat() //字体大小
    private var mPaint = Paint()
    /**
     * Measured from the screen width, not the RecyclerView's width.
     */
    private var textBaseX: Int = ScreenUtils.getScreenWidth() / 2 //字体X坐标
    /**
     * Measured once on the first sticky draw and reused for every later sticky header.
     */
    private var numberTextWidth: Float = 0f //字体宽度
    private var fontMetrics = mPaint.fontMetrics

    init {
        mPaint.isAntiAlias = true
        mPaint.color = mContext.resources.getColor(R.color.black)
        mPaint.textAlign = Paint.Align.CENTER
        fontMetrics = mPaint.fontMetrics
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        c.save()
        val childCount = parent.childCount
        var top = parent.paddingTop
        var bottom = 0
        if (mData!!.isNotEmpty()) {
            // Child index 0 is the topmost visible item and gets the sticky header; the rest draw
            // only their own group header.
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(view)
                // A child being removed has no adapter position and is skipped.
                val data = mData!!.getOrNull(position) ?: continue
                if (i == 0) {
                    val dateTime = data.matchTime
                    mPaint.color = mContext.resources.getColor(R.color.default_gray_bg)
                    //确定是否要绘制Head,以及处理Head的顶部超出边界问题
                    if (data.isGroupLast) {
                        //如果你的Head已经要跨过第一个View的底部了，就把它推上去
                        bottom =view.bottom - topOffset
                        if (bottom < top) {
                            top = bottom
                            mPaint.color = mContext.resources.getColor(R.color.e6gray)
                        }
                    }
                    c.drawRect(
                            0f, top.toFloat(),//左，顶部
                            parent.right.toFloat(), (top + topOffset).toFloat(), //右，底部
                            mPaint
                    )
                    mPaint.textSize = textSizeNumberSize
                    mPaint.color = mContext.resources.getColor(R.color.text555555)
                    fontMetrics = mPaint.fontMetrics
                    // fontMetrics.top is negative, so this puts the baseline where the text is
                    // vertically centered in the band. Example: band 100, top -40, bottom 10 gives
                    // a baseline of (100-10+40)/2 = 65 below the band's top.
                    val textY = top + (topOffset - fontMetrics.bottom - fontMetrics.top) / 2
                    // Takes the first 10 characters as the date, so matchTime must be non-null and
                    // at least that long.
                    val str = dateTime!!.substring(0, 10)
                    if (numberTextWidth == 0f) {
                        numberTextWidth = mPaint.measureText(dateTime, 0, str.length)
                    }
                    //画日期
                    c.drawText(str, textBaseX - numberTextWidth / 2, textY, mPaint)
                    mPaint.textSize = textSizeChSize
                    mPaint.color = mContext.resources.getColor(R.color.play_blue)
                    fontMetrics = mPaint.fontMetrics
                    val textChY = top + (topOffset - fontMetrics.bottom - fontMetrics.top) / 2
                    c.drawText(DateUtil.getWeekOfDate(DateUtil.getLongTimeByFullTime(dateTime).toString()), textBaseX + numberTextWidth / 2, textChY, mPaint) //周几

                } else {
                    // isDateHead carries the group's date string rather than a flag; it is
                    // non-blank only on a group's first item.
                    val date = //绘制日期
                            data.isDateHead
                    if (!date.isNullOrBlank()) {
                        drawDate(
                                c,
                                view,
                                parent,
                                date
                        )
                    }
                }
            }
        }
        c.restore()
    }

    private fun drawDate(canvas: Canvas, child: View, parent: RecyclerView, text: String) {
        mPaint.color = mContext.resources.getColor(R.color.default_gray_bg)
        // Fills the gap that getItemOffsets reserved above this child.
        canvas.drawRect(
                0f, (child.top - topOffset).toFloat(),//左，顶部
                parent.right.toFloat(), child.top.toFloat(), //右，底部
                mPaint
        )
        mPaint.textSize = textSizeNumberSize
        mPaint.color = mContext.resources.getColor(R.color.text555555)
        fontMetrics = mPaint.fontMetrics
        // Equals child.top - topOffset + (topOffset - bottom - top) / 2, the same centering as the
        // sticky header, but inside the band above the child.
        val textY =
                (child.top + child.top - topOffset - fontMetrics.bottom - fontMetrics.top) / 2
        val textX: Int = ScreenUtils.getScreenWidth() / 2
        val str = text.substring(0, 10)
        // Unlike numberTextWidth, this is measured on every call.
        val textWidth = mPaint.measureText(text, 0, str.length)
        canvas.drawText(str, textX - textWidth / 2, textY, mPaint)//日期
        mPaint.textSize = textSizeChSize
        mPaint.color = mContext.resources.getColor(R.color.play_blue)
        fontMetrics = mPaint.fontMetrics
        //周数
        val textWeekY =
                (child.top + child.top - topOffset - fontMetrics.bottom - fontMetrics.top) / 2
        canvas.drawText(DateUtil.getWeekOfDate(DateUtil.getLongTimeByFullTime(text).toString()), textX + textWidth / 2, textWeekY, mPaint) //周几
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (mData!!.isNotEmpty()) {
            val position = parent.getChildAdapterPosition(view)
            // Returns for a child with no adapter position (-1) or a position past mData, so such
            // a child gets no offset.
            val data = mData!!.getOrNull(position) ?: return
            if (!data.isDateHead.isNullOrBlank()) {
                outRect.top = topOffset
            } else {
                outRect.top = 0
            }
            // Leaves a 1 px gap below every item; this decoration draws nothing in it.
            outRect.bottom = 1
        }
    }
}
