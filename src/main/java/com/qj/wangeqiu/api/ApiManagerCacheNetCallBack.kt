/*
 * Relays each response's code, message and object unchanged to action. key and isCache go to
 * NetCallBack.
 */
package com.qj.wangeqiu.api

class ApiManagerCacheNetCallBack(val action:(Int,String,Any?)->Unit,val cach:String,c: Class<Any>,key:String,isCache: Boolean)
    : NetCallBack<Any>(c,key, isCache = isCache) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
