package com.qj.wangeqiu.model.event

/**
 * EventBus: all favourites or history of one type (0 news, 1 video, 2 topic) were deleted.
 */
class DeleteCollectAndHistoryEvent(val type: Int)
