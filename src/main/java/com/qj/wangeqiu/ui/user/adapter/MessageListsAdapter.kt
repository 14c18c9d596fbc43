/*
 * Binds a message entry to a row with its title and its createdAt text as given, plus an iv_read
 * marker.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.MessageLists
import kotlinx.android.synthetic.main.item_massagelist.view.*

class MessageListsAdapter : BaseQuickAdapter<MessageLists.DataItem, BaseViewHolder>(R.layout.item_massagelist) {

    override fun convert(helper: BaseViewHolder, item: MessageLists.DataItem) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.createdAt)
        // The marker is visible only while isRead is false, so reading a message hides it on the
        // next bind.
        helper.itemView.iv_read.setVisible(!item.isRead)
    }
}
