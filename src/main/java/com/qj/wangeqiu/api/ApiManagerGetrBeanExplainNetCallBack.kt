/*
 * Relays each response's code, message and object to the supplied action lambda, unchanged.
 */
package com.qj.wangeqiu.api

class ApiManagerGetrBeanExplainNetCallBack(val action:(Int,String,Any?)->Unit,c: Class<Any>): NetCallBack<Any>(c) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
