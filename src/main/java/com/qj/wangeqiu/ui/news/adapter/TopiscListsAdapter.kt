package com.qj.wangeqiu.ui.news.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.common.PublicConstants
import com.qj.wangeqiu.model.news.FriendListBean
import com.qj.wangeqiu.ui.widget.customview.NineGridLayout
import com.qj.wangeqiu.utils.withDefaltUserPhoto

/**
 * Rows of topic posts: author photo, name and time, the text (a leading "#tag#" in blue), up to nine
 * pictures (a tap opens the viewer) and the comment / like counts. Rows are built in code.
 */
class TopiscListsAdapter : BaseQuickAdapter<FriendListBean.DataItem, BaseViewHolder>(0) {

    /**
     * Row tree, by child index: 0 head (a photo, then a column with name and time), 1 text, 2
     * picture grid, 3 counts. convert reads the views by these indexes.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val dp = context.resources.displayMetrics.density
        // Converts dp to pixels with truncation, e.g. 16 dp at density 2.75 is 44 px.
        fun px(v: Int) = (v * dp).toInt()
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.setPadding(px(16), px(12), px(16), px(12))
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val head = LinearLayout(context)
        // The photo is a fixed 36 dp square, cropped to fill it.
        head.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(px(36), px(36)))
        val names = LinearLayout(context)
        names.orientation = LinearLayout.VERTICAL
        // Left padding separates the name column from the photo.
        names.setPadding(px(8), 0, 0, 0)
        names.addView(TextView(context).apply { textSize = 14f; setTextColor(Color.parseColor("#333333")) })
        names.addView(TextView(context).apply { textSize = 12f; setTextColor(Color.parseColor("#999999")) })
        head.addView(names)
        row.addView(head)
        // Index 1: the body text, padded above and below.
        row.addView(TextView(context).apply { textSize = 15f; setTextColor(Color.parseColor("#333333")); setPadding(0, px(8), 0, px(8)) })
        // Index 2: the picture grid.
        row.addView(NineGridLayout(context))
        // Index 3: the comment and like counts.
        row.addView(TextView(context).apply { textSize = 12f; setTextColor(Color.parseColor("#999999")); setPadding(0, px(8), 0, 0) })
        return BaseViewHolder(row)
    }

    override fun convert(helper: BaseViewHolder, item: FriendListBean.DataItem) {
        // These casts depend on the order built in onCreateDefViewHolder. Reordering views there
        // breaks every index here.
        val row = helper.itemView as LinearLayout
        val head = row.getChildAt(0) as LinearLayout
        (head.getChildAt(0) as ImageView).withDefaltUserPhoto(item.userPicture)
        val names = head.getChildAt(1) as LinearLayout
        (names.getChildAt(0) as TextView).text = item.userNickname
        (names.getChildAt(1) as TextView).text = item.created_at
        val content = row.getChildAt(1) as TextView
        // Without a tag, the text is shown plain, with no span.
        if (item.topic_tag.isNullOrEmpty()) {
            content.text = item.contentWord
        } else {
            // The blue span covers the tag and its two # marks: for tag "abc", "#abc#" runs from 0
            // to 5, which is length + 2.
            val text = SpannableString("#${item.topic_tag}#${item.contentWord}")
            text.setSpan(ForegroundColorSpan(Color.parseColor(PublicConstants.CONTENT_TOPIC_COLOR)), 0, item.topic_tag!!.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.text = text
        }
        val grid = row.getChildAt(2) as NineGridLayout
        val pics = item.contentPic
        // GONE hides the grid so that it takes no space.
        grid.visibility = if (pics.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A new adapter is set on each bind, so a reused row never keeps the previous item's
        // pictures.
        grid.setAdapter(NineGridLayout.NineGridAdapter(row.context, pics))
        // The viewer gets a new ArrayList copy of pics, or an empty one when pics is null, plus
        // the index of the tapped picture.
        grid.setOnItemClickListerner { _, position -> ArouterUtils.showPhoto(position, ArrayList(pics ?: emptyList())) }
        (row.getChildAt(3) as TextView).text = "评论 ${item.commentNum}    赞 ${item.zanNum}"
    }
}
