/*
 * Binds each topic label item into an item_alltopic row by writing its topic name, wrapped in #
 * signs, into tv_tag. Rows at adapter positions 0 to 2 get a rank prefix and an orange color, and
 * all later rows use the normal text color.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.TopicLableBean

class AllTopicAdapter : BaseQuickAdapter<TopicLableBean.ResultItem, BaseViewHolder>(R.layout.item_alltopic) {


    override fun convert(helper: BaseViewHolder, item: TopicLableBean.ResultItem) {
        val adapterPosition = helper.adapterPosition
        // The first three topics are numbered and highlighted
        if (adapterPosition in 0..2) {
            // The rank is the position plus one, so position 0 with topicName "Golf" shows "1.
            // #Golf#".
            helper.itemView.findViewById<TextView>(R.id.tv_tag).text = "${helper.adapterPosition + 1}. #${item.topicName}#"
            helper.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(Color.parseColor("#FE8D06"))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_tag).text = "#${item.topicName}#"
            // Rows are recycled, so the color is set again here; without it a row that once held a
            // top-three topic would keep the orange color.
            helper.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(mContext.resources.getColor(R.color.text333333))
        }
    }
}
