/*
 * setAdapter takes the children from the adapter and wires each one to the shared click callback.
 * onMeasure sizes every child as an exact square: one third of the width, less two gaps and the
 * padding. onLayout uses the same cell size to place the children row by row.
 */
package com.qj.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qj.wangeqiu.R

/**
 * Picture grid of up to nine square cells, three to a row, filled from a NineGridAdapter; a tap on a cell
 * reports the cell and its position.
 */
class NineGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val gap = (4 * resources.displayMetrics.density).toInt()
    private var itemClick: ((View, Int) -> Unit)? = null

    fun setAdapter(adapter: NineGridAdapter) {
        removeAllViews()
        for (i in 0 until adapter.getCount()) {
            val item = adapter.getView(i)
            // itemClick is read at tap time, so a listener set after setAdapter still receives
            // taps; the position reported is the loop index.
            item.setOnClickListener { itemClick?.invoke(it, i) }
            addView(item)
        }
    }

    fun setOnItemClickListerner(listener: (itemView: View, position: Int) -> Unit) {
        itemClick = listener
    }

    /**
     * Example: width 320 px, no padding and density 2 give a gap of 8 and a cell of (320 - 16) / 3
     * = 101.
     */
    private fun cellSize(width: Int) = (width - paddingLeft - paddingRight - gap * 2) / 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val cell = cellSize(width)
        val spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // Rounds up: 4 children give 2 rows and 9 give 3. No children give 0 rows and a height of
        // just the padding.
        val rows = (childCount + 2) / 3
        setMeasuredDimension(width, paddingTop + paddingBottom + if (rows == 0) 0 else rows * cell + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cell = cellSize(r - l)
        for (i in 0 until childCount) {
            // Child 4 lands in column 1, row 1, one cell plus one gap in from the left and from
            // the top.
            val left = paddingLeft + (i % 3) * (cell + gap)
            val top = paddingTop + (i / 3) * (cell + gap)
            getChildAt(i).layout(left, top, left + cell, top + cell)
        }
    }

    /** Up to nine pictures, each a centre-cropped ImageView loaded by Glide. */
    class NineGridAdapter(private val context: Context, private val list: List<String>?) {
        /**
         * A null list counts as empty, and anything past the ninth picture is never shown.
         */
        fun getCount() = minOf(list?.size ?: 0, 9)

        fun getView(position: Int): View {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context).load(list!![position].trim())
                .apply(RequestOptions().placeholder(R.mipmap.icon_default_photo)).into(image)
            return image
        }
    }
}
