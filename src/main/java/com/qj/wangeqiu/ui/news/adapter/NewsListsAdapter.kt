/*
 * Binds a news item into item_news_layout, filling the title, the optional source name, the time,
 * an optional video cover and the gallery images. The gallery count chooses the layout. A null or
 * empty gallery hides both image views. One or two images show only the first one, large. Three or
 * more fill the nine-grid layout through a new CmsImageLayout.NineGridAdapter.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.NewsLists
import com.qj.wangeqiu.ui.widget.customview.CmsImageLayout
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_news_layout.view.*

class NewsListsAdapter : BaseQuickAdapter<NewsLists.DataItem, BaseViewHolder>(R.layout.item_news_layout) {

    // A null item leaves the holder as it was.
    override fun convert(helper: BaseViewHolder, item: NewsLists.DataItem?) {
        item?.let { data ->
            helper.itemView.tv_title.text = item.title
            if (data.mediaName.isNotEmpty()) {
                helper.itemView.tv_address.setVisible(true)
                helper.itemView.tv_address.text = item.mediaName
            } else {
                helper.itemView.tv_address.setVisible(false)
            }
            // datetime is multiplied by 1000 before formatting, so it is read as seconds: 90
            // becomes 90000 milliseconds.
            helper.itemView.tv_time.text = DateUtil.getTime(data.datetime * 1000)
            // A null or empty cover hides the whole video container. Otherwise both the container
            // and the cover image are shown.
            if (data.video_cover.isNullOrEmpty()) {
                helper.itemView.rl_video.setVisible(false)
            } else {
                helper.itemView.rl_video.setVisible(true)
                helper.itemView.iv_video.setVisible(true)
                helper.itemView.iv_video.withDefaultPhoto(item.video_cover, R.mipmap.icon_default_photo)
            }

            if (data.gallary != null) {
                val size = data.gallary.size
                //数量为0的情况
                if (size == 0) {
                    helper.itemView.image_layout.setVisible(false)
                    helper.itemView.iv_single.setVisible(false)
                } else if (size == 1||size==2) {//单张大图
                    helper.itemView.image_layout.setVisible(false)
                    helper.itemView.iv_single.setVisible(true)
                    helper.itemView.iv_single.withDefaultPhoto(data.gallary[0], R.mipmap.icon_default_photo)
                } else if (size > 2) {
                    helper.itemView.iv_single.setVisible(false)
                    // The strings are copied into a new ArrayList, which is what the grid adapter
                    // constructor receives.
                    val gallaryData = ArrayList<String>()
                    data.gallary.forEach {
                        gallaryData.add(it)
                    }
                    var imageAdapter = CmsImageLayout.NineGridAdapter(mContext, gallaryData)
                    helper.itemView.image_layout.setVisible(true)
                    helper.itemView.image_layout.setOnItemClickListener { _, _, _, _ ->
                    }
                    // A new adapter is built and set on every bind, replacing the one left on the
                    // recycled view.
                    helper.itemView.image_layout.setAdapter(imageAdapter)
                }
            } else {//没有
                helper.itemView.iv_single.setVisible(false)
                helper.itemView.image_layout.setVisible(false)
            }

        }
    }
}
