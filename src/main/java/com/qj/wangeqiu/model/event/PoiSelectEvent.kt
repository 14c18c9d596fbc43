package com.qj.wangeqiu.model.event

import com.qj.wangeqiu.common.location.PositionEntity

/**
 * EventBus: the place chosen for a topic.
 */
class PoiSelectEvent(val data: PositionEntity)
