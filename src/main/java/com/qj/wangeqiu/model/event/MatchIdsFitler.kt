package com.qj.wangeqiu.model.event

/**
 * EventBus: the chosen competition filter (comma-joined short names).
 */
class MatchIdsFitler(val ids: String?)
