package com.qj.wangeqiu.model.event

/**
 * EventBus: a match booking changed.
 */
class MatchFocus
