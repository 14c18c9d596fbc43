/*
 * Passes each response's code, message and object to the action lambda without any changes.
 */
package com.qj.wangeqiu.api

class ApiManagerLogoinviferNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
