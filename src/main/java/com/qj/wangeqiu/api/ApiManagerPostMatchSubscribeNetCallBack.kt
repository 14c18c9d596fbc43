/*
 * Forwards each response's code, message and nullable object to the supplied action lambda,
 * unaltered.
 */
package com.qj.wangeqiu.api

class ApiManagerPostMatchSubscribeNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
       action.invoke(code,msg,obj)
    }
}
