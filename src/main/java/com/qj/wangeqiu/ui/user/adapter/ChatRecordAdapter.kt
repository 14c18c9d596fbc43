/*
 * Binds each chat-room record to an item_chatrecord row, showing the sender name and the message
 * content.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.ChatRoomBean

class ChatRecordAdapter : BaseQuickAdapter<ChatRoomBean, BaseViewHolder>(R.layout.item_chatrecord) {

    override fun convert(helper: BaseViewHolder, item: ChatRoomBean) {
        // A name "Tom" is shown as "Tom:", so the colon always follows the name.
        helper.setText(R.id.tv_name, "${item.name}:")
        helper.setText(R.id.tv_content, item.content)
    }
}
