package com.qj.wangeqiu.model.event

/**
 * EventBus: a comment was posted; detail screens reload their comments.
 */
class CommentSuccess
