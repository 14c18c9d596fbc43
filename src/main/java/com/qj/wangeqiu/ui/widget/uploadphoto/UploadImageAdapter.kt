/*
 * Positions below the list size are image cells (type 0). The position after them is the add cell
 * (type 1), which exists only while the list is under maxNum. Both addImage and a cell's × change
 * the list, rebuild it with notifyDataSetChanged and then call onChange, which lets the owner
 * refresh its counter.
 */
package com.qj.wangeqiu.ui.widget.uploadphoto

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.qj.wangeqiu.model.main.UploadImage

/**
 * Cells of UploadImageGridView: the chosen images (each with a × that removes it), then a "+" cell while
 * fewer than maxNum are chosen; a tap on "+" calls onAdd.
 */
class UploadImageAdapter(var maxNum: Int, private val onAdd: () -> Unit, private val onChange: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val displayImagesList = ArrayList<UploadImage>()

    @JvmName("displayImages")
    fun getDisplayImagesList(): List<UploadImage> = displayImagesList

    fun addImage(image: UploadImage) {
        // A full list drops the image without notifying anything.
        if (displayImagesList.size >= maxNum) return
        displayImagesList.add(image)
        notifyDataSetChanged()
        onChange()
    }

    /**
     * Example: maxNum 9 with 3 images gives 4 cells; with 9 images the add cell disappears and the
     * count is 9.
     */
    override fun getItemCount() = displayImagesList.size + if (displayImagesList.size < maxNum) 1 else 0

    override fun getItemViewType(position: Int) = if (position < displayImagesList.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = SquareCell(parent.context)
        val pad = (4 * parent.resources.displayMetrics.density).toInt()
        cell.setPadding(pad, pad, pad, pad)
        // The image must be child 0 and the × child 1, as onBindViewHolder finds them by index.
        if (viewType == 0) {
            cell.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP })
            cell.addView(TextView(parent.context).apply {
                text = "×"
                setTextColor(Color.WHITE)
                setBackgroundColor(0x99000000.toInt())
                gravity = Gravity.CENTER
            }, FrameLayout.LayoutParams(pad * 5, pad * 5, Gravity.END or Gravity.TOP))
        } else {
            cell.addView(TextView(parent.context).apply {
                text = "+"
                textSize = 30f
                setTextColor(Color.parseColor("#999999"))
                setBackgroundColor(Color.parseColor("#F2F2F2"))
                gravity = Gravity.CENTER
            })
        }
        return object : RecyclerView.ViewHolder(cell) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as ViewGroup
        if (getItemViewType(position) == 1) {
            // The add cell binds no image and only forwards the tap.
            cell.setOnClickListener { onAdd() }
            return
        }
        val image = cell.getChildAt(0) as ImageView
        Glide.with(image).load(displayImagesList[position].path).into(image)
        cell.getChildAt(1).setOnClickListener {
            // The position is read when tapped, not captured at bind, because earlier removals
            // shift it. It is -1 when the holder is no longer bound, which the range check below
            // filters out.
            val index = holder.adapterPosition
            if (index in displayImagesList.indices) {
                displayImagesList.removeAt(index)
                notifyDataSetChanged()
                onChange()
            }
        }
    }

    private class SquareCell(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The width spec is passed as the height too, so each cell is as tall as its grid
            // column is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
