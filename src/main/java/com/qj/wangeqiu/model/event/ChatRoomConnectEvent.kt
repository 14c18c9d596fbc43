package com.qj.wangeqiu.model.event

/**
 * EventBus: the chat room was joined (true) or not.
 */
class ChatRoomConnectEvent(val isConnect: Boolean)
