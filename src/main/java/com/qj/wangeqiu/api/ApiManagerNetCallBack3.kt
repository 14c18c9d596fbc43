package com.qj.wangeqiu.api

class ApiManagerNetCallBack3(val action:(Int,String,Any?)->Unit,val cach:String,c: Class<Any>,pathUrl:String,boolean: Boolean)
    : NetCallBack<Any>(c,pathUrl, isCache = boolean) {
    override fun onResponse(code: Int, msg: String, obj: Any?) {
        action.invoke(code,msg,obj)
    }
}
