package com.qj.wangeqiu.model.event

/**
 * EventBus: a topic was published; topic lists reload.
 */
class EventPutSucces
