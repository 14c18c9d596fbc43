/*
 * Passes only the response code and object to the action, dropping the message string.
 */
package com.qj.wangeqiu.api

class ApiManagerCodeObjNetCallBack(val action:(Int,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int,msg: String, obj: Any?) {
        action.invoke(code,obj)
    }
}
