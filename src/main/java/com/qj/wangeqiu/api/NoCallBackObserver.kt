package com.qj.wangeqiu.api

/**
 * Fire-and-forget observer: the reply is parsed by NetCallBack and then dropped.
 */
open class NoCallBackObserver<T>(classT: Class<T>) : NetCallBack<T>(classT) {

    override fun onResponse(code: Int, msg: String, bean: T?) {
    }
}
