/*
 * Binds one comment per row: author nickname, avatar, creation time and text, each field hidden or
 * replaced when its source string is empty.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.PlanCommentBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_newcomment_layout.view.*

class PlanCommentAdapter : BaseQuickAdapter<PlanCommentBean.DataItem, BaseViewHolder>(R.layout.item_newcomment_layout) {

    override fun convert(helper: BaseViewHolder, item: PlanCommentBean.DataItem) {

        // An empty nickname does not hide the author slot; it is filled with a fixed anonymous
        // label instead of the name.
        if (item.userNickname.isNotEmpty()) {

            helper.itemView.tv_auther.setVisible(true)

            helper.itemView.tv_auther.text = item.userNickname

        } else {
            helper.itemView.tv_auther.text = "匿名"
        }

        helper.itemView.iv_userphoto.withDefaltUserPhoto(item.userPicture)

        // The time and content views are toggled in both branches because rows are reused, so a
        // view hidden for one item would otherwise stay hidden for the next.
        if (item.createdAt.isNotEmpty()) {
            helper.itemView.tv_time.setVisible(true)
            helper.itemView.tv_time.text = DateUtil.getTime(DateUtil.getTimestampByDateTime(item.createdAt))
        } else {
            helper.itemView.tv_time.setVisible(false)
        }

        if (item.content.isNotEmpty()) {
            helper.itemView.tv_comment_content.setVisible(true)
            helper.itemView.tv_comment_content.text = item.content
        } else {
            helper.itemView.tv_comment_content.setVisible(false)
        }


    }


}
