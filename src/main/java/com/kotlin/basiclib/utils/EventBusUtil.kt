/*
 * Wraps the default EventBus instance: subscribing, posting plain or sticky events, and clearing
 * stored sticky events.
 */
package com.kotlin.basiclib.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    /**
     * 注册监听
     */
    fun register(subscriber: Any) {
        // The isRegistered check keeps a repeated register call from throwing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    /**
     * 反注册监听
     */
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    /**
     * 发送消息
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * 发送黏性消息
     */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    /**
     * 根据黏性消息的类型将所有该类型的消息都删除掉
     */
    fun <T> removeStickyEvent(eventType: Class<T>) {
        // EventBus keeps one sticky event per exact type, so at most one event is removed here.
        // Null means none is stored.
        EventBus.getDefault().getStickyEvent(
            eventType
        )?.let {
            EventBus.getDefault().removeStickyEvent(it)
        }
    }

    /**
     * 将所有黏性消息都删除掉
     */
    fun removeAllStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents()
    }
}
