/*
 * Passes each response's code, message and object unchanged to the given action lambda.
 */
package com.qj.wangeqiu.api

class ApiManagerPraiseContentNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
