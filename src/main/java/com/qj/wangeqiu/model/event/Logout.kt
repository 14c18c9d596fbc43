package com.qj.wangeqiu.model.event

/**
 * EventBus: the user logged out.
 */
class Logout
