package com.qj.wangeqiu.model.event

import com.qj.wangeqiu.model.user.QuestionListsBean

/**
 * EventBus: the feedback category chosen.
 */
class QuestionSelectEvent(val bean: QuestionListsBean.ResultItem)
