package com.qj.wangeqiu.model.event

/**
 * EventBus: a user logged in.
 */
class LoginEvent
