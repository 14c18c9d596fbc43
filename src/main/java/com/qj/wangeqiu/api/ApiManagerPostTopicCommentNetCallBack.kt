/*
 * Forwards every response's code, message and nullable object to the caller's action lambda, as
 * received.
 */
package com.qj.wangeqiu.api

class ApiManagerPostTopicCommentNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
