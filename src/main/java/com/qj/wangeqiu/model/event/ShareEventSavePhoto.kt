package com.qj.wangeqiu.model.event

/**
 * EventBus: the share dialog asks the screen to save its picture.
 */
class ShareEventSavePhoto
