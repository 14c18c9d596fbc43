package com.qj.wangeqiu.model.event

/**
 * EventBus: the topic chosen for a new post (id is "0" from the topic list).
 */
class TopicEvent(val id: String, val name: String?)
