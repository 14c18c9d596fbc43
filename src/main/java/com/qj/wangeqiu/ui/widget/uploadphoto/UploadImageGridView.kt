/*
 * The adapter's add cell calls pick, which opens PictureSelector for the remaining room. The
 * activity later passes the chosen media to onActivityResult, which compresses them through
 * ImageUtil and adds each result to the adapter. The adapter's change callback then refreshes the
 * count in the title. pending counts compressions still out, and the finish listener is called
 * when it reaches zero.
 */
package com.qj.wangeqiu.ui.widget.uploadphoto

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.common.Actions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qj.wangeqiu.model.main.UploadImage
import com.qj.wangeqiu.utils.ImageUtil
import com.qj.wangeqiu.utils.PhotoZipCallBack

/**
 * Image picking grid: "+" opens the picker (result to the activity under Actions.REQUEST_IMAGE, which hands
 * the picks back through onActivityResult); the picks are compressed and shown, at most maxNum; the
 * listener hears when a batch is done.
 */
class UploadImageGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface UploadFinishListener {
        fun onFinish()
    }

    private val titleView = TextView(context)
    private var title = ""
    private var finishListener: UploadFinishListener? = null
    private var pending = 0

    /**
     * Nine is the limit until initData sets another.
     */
    val uploadImageAdapter = UploadImageAdapter(9, { pick() }, { showTitle() })

    init {
        orientation = VERTICAL
        titleView.setTextColor(Color.parseColor("#999999"))
        titleView.visibility = GONE
        addView(titleView)
        val grid = RecyclerView(context)
        grid.layoutManager = GridLayoutManager(context, 4)
        grid.isNestedScrollingEnabled = false
        grid.adapter = uploadImageAdapter
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initData(maxNum: Int, title: String, showTitle: Boolean) {
        uploadImageAdapter.maxNum = maxNum
        // A new maxNum can add or remove the add cell, so the grid is rebuilt.
        uploadImageAdapter.notifyDataSetChanged()
        this.title = title
        titleView.visibility = if (showTitle) VISIBLE else GONE
        showTitle()
    }

    fun setUploadFinishListener(listener: UploadFinishListener) {
        finishListener = listener
    }

    /** The picks returned to the activity: compressed, then added to the grid. */
    fun onActivityResult(selectList: List<LocalMedia>) {
        // Example: maxNum 9 with 7 shown leaves room 2, so of 5 picks only the first 2 are
        // compressed.
        val room = uploadImageAdapter.maxNum - uploadImageAdapter.displayImagesList.size
        val picks = selectList.take(room)
        // Nothing to add still calls the finish listener at once.
        if (picks.isEmpty()) {
            finishListener?.onFinish()
            return
        }
        // Added to rather than set, so a batch started before the previous one finished waits for
        // both.
        pending += picks.size
        ImageUtil.getImageResult(picks, object : PhotoZipCallBack {
            override fun success(uploadImage: UploadImage) {
                // A result without a path is not shown but still counts as done.
                if (uploadImage.path != null) uploadImageAdapter.addImage(uploadImage)
                pending--
                if (pending <= 0) {
                    // Reset to zero so an extra callback cannot leave the count below zero.
                    pending = 0
                    finishListener?.onFinish()
                }
            }
        })
    }

    private fun showTitle() {
        titleView.text = "$title (${uploadImageAdapter.displayImagesList.size}/${uploadImageAdapter.maxNum})"
    }

    private fun pick() {
        var ctx = context
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity is found;
        // without one the picker is not opened.
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        val activity = ctx as? Activity ?: return
        PictureSelector.pickImages(activity, uploadImageAdapter.maxNum - uploadImageAdapter.displayImagesList.size, Actions.REQUEST_IMAGE)
    }
}
