package com.qj.wangeqiu.api

/**
 * Cached variant of NetCallBackObserver: with isCache, NetCallBack delivers the stored copy of
 * cacheKey first (fromCache = true, while subscribing) and stores each fresh reply for next time.
 */
abstract class GetNetCallBackObserver<T>(classT: Class<T>, cacheKey: String, isCache: Boolean) :
    NetCallBack<T>(classT, cacheKey, isCache) {

    private var fromCache = false

    abstract fun onSuccess(code: Int, msg: String, t: T?, fromCache: Boolean)

    abstract fun onFailure(reason: String)

    override fun onStart() {
        fromCache = true
        super.onStart()
        fromCache = false
    }

    override fun onResponse(code: Int, msg: String, bean: T?) {
        if (isSuccessStatus(code)) onSuccess(code, msg, bean, fromCache) else onFailure(msg)
    }
}
