/*
 * Relays each response's code, message and nullable object unchanged to the supplied action
 * lambda.
 */
package com.qj.wangeqiu.api

class ApiManagerPostScoreUnSubscribeNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
