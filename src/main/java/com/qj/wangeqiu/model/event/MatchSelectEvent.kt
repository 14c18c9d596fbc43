package com.qj.wangeqiu.model.event

import com.qj.wangeqiu.model.news.MatchBean

/**
 * EventBus: the match chosen for a plan or topic.
 */
class MatchSelectEvent(val data: MatchBean.DataItem)
