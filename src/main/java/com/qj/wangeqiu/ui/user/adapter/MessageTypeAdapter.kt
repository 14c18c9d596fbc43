/*
 * Shows a message category row with its description, its icon loaded with icon_notice_type as the
 * default, and an unread-count badge.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.MessageType
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_massagetype.view.*

class MessageTypeAdapter : BaseQuickAdapter<MessageType.ResultItem, BaseViewHolder>(R.layout.item_massagetype) {

    override fun convert(helper: BaseViewHolder, item: MessageType.ResultItem) {
        helper.setText(R.id.tv_title, item.desc)
        helper.itemView.iv_photo.withDefaultPhoto(item.icon, R.mipmap.icon_notice_type)
        // Only a count of exactly 0 hides the badge. Any other value, such as 3, shows the text
        // "3", and negative values are shown as well.
        if (item.unreadCount == 0) {
            helper.itemView.tv_notice_number.setVisible(false)
        } else {
            helper.itemView.tv_notice_number.setVisible(true)
            helper.setText(R.id.tv_notice_number, "${item.unreadCount}")
        }
    }
}
