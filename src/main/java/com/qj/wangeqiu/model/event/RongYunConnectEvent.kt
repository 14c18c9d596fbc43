package com.qj.wangeqiu.model.event

/**
 * EventBus: the chat connection succeeded (true) or failed.
 */
class RongYunConnectEvent(val isConnect: Boolean)
