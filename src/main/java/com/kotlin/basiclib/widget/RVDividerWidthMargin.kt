package com.kotlin.basiclib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider of `width` dp after each item of a horizontal list (none after the last), drawn at the item's left edge
 * plus `itemWidth` px, over `heightPercent` % of the item's height, centred.
 */
class RVDividerWidthMargin(
    context: Context,
    private val itemWidth: Int,
    private val heightPercent: Int,
    width: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val widthPx = (width * context.resources.displayMetrics.density + 0.5f).toInt()
    private val paint = Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) outRect.right = widthPx
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            val left = (child.left + itemWidth).toFloat()
            val lineHeight = child.height * heightPercent / 100f
            val top = child.top + (child.height - lineHeight) / 2
            c.drawRect(left, top, left + widthPx, top + lineHeight, paint)
        }
    }
}
