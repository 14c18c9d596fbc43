/*
 * Binds each comment into item_newcomment_layout, filling the nickname, reply count, avatar, time
 * and content. Views whose source field is empty or zero are hidden.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.NewsCommentListBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_newcomment_layout.view.*

class NewCommentAdapter : BaseQuickAdapter<NewsCommentListBean.DataItem, BaseViewHolder>(R.layout.item_newcomment_layout) {
    override fun convert(helper: BaseViewHolder, item: NewsCommentListBean.DataItem) {
        if (item.userNickname.isNotEmpty()) {
            helper.itemView.tv_auther.setVisible(true)
            helper.itemView.tv_auther.text = item.userNickname
        } else {
            helper.itemView.tv_auther.setText("匿名")
        }
        // A zero count hides the reply label, while a count of 3 shows "3回复".
        if (item.comment_num != 0) {
            helper.itemView.tv_reply.setText("${item.comment_num}回复")
            helper.itemView.tv_reply.setVisible(true)
        } else {
            helper.itemView.tv_reply.setVisible(false)
        }
        helper.itemView.iv_userphoto.withDefaltUserPhoto(item.userPicture)
        // Registers the avatar as a child click target, so the adapter's item-child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.iv_userphoto)
        // The else branches hide views on purpose, because recycled holders keep the visibility
        // from the previous item.
        if (item.createdAt.isNotEmpty()) {
            helper.itemView.tv_time.setVisible(true)
            // The createdAt text is first parsed into a timestamp, and that timestamp is then
            // formatted by DateUtil.getTime.
            helper.itemView.tv_time.text = DateUtil.getTime(DateUtil.getTimestampByDateTime(item.createdAt))
        } else {
            helper.itemView.tv_time.setVisible(false)
        }
        if (item.mediumContent.isNotEmpty()) {
            helper.itemView.tv_comment_content.setVisible(true)
            helper.itemView.tv_comment_content.text = item.mediumContent
        } else {
            helper.itemView.tv_comment_content.setVisible(false)
        }
    }
}
