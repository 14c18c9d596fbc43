/*
 * Rebuilds each outgoing request around an unmodified copy of its own URL and passes it down the
 * chain. The response therefore comes back exactly as the next interceptor or the network produces
 * it.
 */
package com.qj.wangeqiu.api

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url()
                .newBuilder()
                .build()
        request = request.newBuilder()
                .url(url)
                .build()
        return chain.proceed(request)

    }


}
