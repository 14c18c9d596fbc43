package com.qj.wangeqiu.model.event

/**
 * EventBus: team names and logos of the open match, for the line-up page.
 */
class LineupData(val host: String, val guest: String, val hostLogo: String, val guestLogo: String)
