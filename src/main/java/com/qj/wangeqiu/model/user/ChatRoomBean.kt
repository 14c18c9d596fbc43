package com.qj.wangeqiu.model.user

/**
 * One chat-room message: sender name and text.
 */
class ChatRoomBean {
    var content: String? = null
    var name: String? = null
}
