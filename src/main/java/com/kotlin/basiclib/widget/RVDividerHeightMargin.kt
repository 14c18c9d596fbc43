/*
 * getItemOffsets reserves the gap and onDraw paints the colour into that reserved space. Both
 * decide for each item through hasDivider, so reserved and painted gaps always match.
 */
package com.kotlin.basiclib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Coloured gap of `size` dp between the items of a linear list: under each item for VERTICAL (1), beside it for
 * HORIZONTAL (0); with hideLast the last item gets none.
 */
class RVDividerHeightMargin(
    context: Context?,
    private val orientation: Int,
    size: Int,
    private val hideLast: Boolean,
    color: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Converts dp to px with rounding: 1 dp at density 2.75 → 3 px. Without a context, size is
     * taken as px.
     */
    private val sizePx = if (context == null) size else (size * context.resources.displayMetrics.density + 0.5f).toInt()
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // An item with NO_POSITION, such as one being removed, gets no gap. With hideLast, the
        // item at count - 1 gets none either.
        return position != RecyclerView.NO_POSITION && !(hideLast && position == count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) return
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.bottom = sizePx else outRect.right = sizePx
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL) {
                val top = child.bottom.toFloat()
                // The gap spans the list's width inside its padding, starting at the child's
                // bottom edge, which is the reserved offset.
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + sizePx, paint)
            } else {
                val left = child.right.toFloat()
                // The gap starts at the child's right edge and runs the child's full height.
                c.drawRect(left, child.top.toFloat(), left + sizePx, child.bottom.toFloat(), paint)
            }
        }
    }
}
