/*
 * Binds collected topic posts to item_collectnews, showing a title and one cover image per row.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.FriendListBean
import com.qj.wangeqiu.utils.withDefaultPhoto

class TopicCollectAdapter :  BaseQuickAdapter<FriendListBean.DataItem, BaseViewHolder>(R.layout.item_collectnews){
    override fun convert(helper: BaseViewHolder, item: FriendListBean.DataItem) {
        // The tag sits between '#' signs with the text straight after it, so tag "a" and text "b"
        // give "#a#b".
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = "#"+item.topic_tag+"#"+item.contentWord
        // A null or empty picture list gets the default topic icon; otherwise only the first
        // picture is loaded, with the default photo as fallback.
        if(item.contentPic.isNullOrEmpty()){
            helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).setImageResource(R.mipmap.icon_default_topic)
        }else{
            withDefaultPhoto(helper.itemView.findViewById<RoundedImageView>(R.id.iv_single),item.contentPic!![0],R.mipmap.icon_default_photo)

        }

    }
}
