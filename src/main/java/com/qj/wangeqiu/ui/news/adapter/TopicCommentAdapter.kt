/*
 * Binds comment rows to item_newcomment_layout, filling the author name, avatar and comment text
 * for each TopicCommentBean.DataItem.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.makeramen.roundedimageview.RoundedImageView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.TopicCommentBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto

class TopicCommentAdapter : BaseQuickAdapter<TopicCommentBean.DataItem, BaseViewHolder>(R.layout.item_newcomment_layout){

    override fun convert(helper: BaseViewHolder, item: TopicCommentBean.DataItem) {
        // A non-empty nickname is shown as is; an empty one is replaced by the fixed anonymous
        // label.
        if(item.userNickname.length>0){
            helper.itemView.findViewById<TextView>(R.id.tv_auther).setVisible(true)
            helper.itemView.findViewById<TextView>(R.id.tv_auther).text = item.userNickname
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_auther).text = "匿名"
        }
        withDefaltUserPhoto(helper.itemView.findViewById<RoundedImageView>(R.id.iv_userphoto),item.userPicture)
        // Both branches set visibility explicitly because a recycled row may still carry a
        // previous comment's state; an empty comment hides the text view entirely.
        if(item.commentWord.length>0){
            helper.itemView.findViewById<TextView>(R.id.tv_comment_content).setVisible(true)
            helper.itemView.findViewById<TextView>(R.id.tv_comment_content).text = item.commentWord
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_comment_content).setVisible(false)
        }
    }
}
