/*
 * Accepts responses from NetCallBack and discards them, so callers get no result back.
 */
package com.qj.wangeqiu.api

class ApiManagerNoCallBack(c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
    }
}
