/*
 * Shows each topic label as its name wrapped in '#' signs and colours it by its hot flag.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.TopicLableBean

class TopicAdapter : BaseQuickAdapter<TopicLableBean.ResultItem, BaseViewHolder>(R.layout.item_topic) {
    override fun convert(helper: BaseViewHolder, item: TopicLableBean.ResultItem) {
        helper.itemView.findViewById<TextView>(R.id.tv_tag).text = "#"+item.topicName+"#"
        //话题值（是否是热门 1是0否）
        if(item.isHot==0){
            helper.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(mContext.resources.getColor(R.color.black))
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_tag).setTextColor(Color.parseColor("#FE8D06"))
        }
    }

}
