package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.NewsLists
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_collectnews.view.*

class NewsAndVideoCollectionAdapter : BaseQuickAdapter<NewsLists.DataItem, BaseViewHolder>(R.layout.item_collectnews) {
    override fun convert(helper: BaseViewHolder, item: NewsLists.DataItem) {
        helper.itemView.tv_title.text = item.title
        // The video cover takes priority, and the first gallery image is used only when there is
        // no cover. With neither, the default photo is shown.
        if (item.video_cover.isNullOrEmpty()) {
            if (!item.gallary.isNullOrEmpty()) {
                helper.itemView.iv_single.withDefaultPhoto(item.gallary[0], R.mipmap.icon_default_photo)
            } else {
                helper.itemView.iv_single.withDefaultPhoto(null, R.mipmap.icon_default_photo)
            }
        } else {
            helper.itemView.iv_single.withDefaultPhoto(item.video_cover, R.mipmap.icon_default_photo)
        }
    }
}
