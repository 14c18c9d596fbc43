package com.qj.wangeqiu.api

/** Code handed to the screens when a call fails; the model is then null. */
const val FAILURE = -1

/** The plain success status. Success hands the screens the server's own status (200, 201 or 302). */
const val SUCCESS = 200

/** The statuses NetCallBack treats as a data response. */
internal fun isSuccessStatus(code: Int) = code == 200 || code == 201 || code == 302

/**
 * Observer on NetCallBack's envelope rules: a data status goes to onSuccess with that status, the
 * server's message and the model (null when "result" is an empty array); any other status, a parse
 * error, an empty body or a transport error goes to onFailure with the reason.
 */
abstract class NetCallBackObserver<T>(classT: Class<T>) : NetCallBack<T>(classT) {

    abstract fun onSuccess(code: Int, msg: String, t: T?)

    abstract fun onFailure(reason: String)

    override fun onResponse(code: Int, msg: String, bean: T?) {
        if (isSuccessStatus(code)) onSuccess(code, msg, bean) else onFailure(msg)
    }
}
