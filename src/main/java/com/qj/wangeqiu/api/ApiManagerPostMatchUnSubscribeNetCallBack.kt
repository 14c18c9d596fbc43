/*
 * Passes every response's code, message and nullable object straight through to the action lambda.
 */
package com.qj.wangeqiu.api

class ApiManagerPostMatchUnSubscribeNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
       action.invoke(code,msg,obj)
    }
}
