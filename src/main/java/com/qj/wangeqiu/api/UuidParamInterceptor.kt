/*
 * Adds the shared ApiManager.uuid and a fixed device value of 0 as query parameters to every
 * outgoing request URL, then passes the rebuilt request down the chain.
 */
package com.qj.wangeqiu.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * UUID参数拦截器
 */
class UuidParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
            .newBuilder()
            .addQueryParameter("uuid",ApiManager.uuid)
            .addQueryParameter("device", "0")
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
