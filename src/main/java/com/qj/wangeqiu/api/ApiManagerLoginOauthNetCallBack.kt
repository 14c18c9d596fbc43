/*
 * Hands every response's code, message and object straight to the caller's action lambda.
 */
package com.qj.wangeqiu.api

class ApiManagerLoginOauthNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
