package com.qj.wangeqiu.model.event

import com.qj.wangeqiu.model.user.ChatRoomBean

/**
 * EventBus: chat-room messages to append to the record list.
 */
class ChatRerecordEvent {
    var mDatas: ArrayList<ChatRoomBean>? = null
}
