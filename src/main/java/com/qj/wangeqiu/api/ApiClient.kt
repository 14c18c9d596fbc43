package com.qj.wangeqiu.api

import com.qj.wangeqiu.main.UserManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit service. The server address is the system property "api.host"; every request
 * carries uuid/device (UuidParamInterceptor) and, when a user is logged in, the header "token".
 */
object ApiClient {

    val baseHost: String
        get() = System.getProperty("api.host", "http://127.0.0.1:8089/")

    private var service: ApiService? = null

    fun setRetrofit(host: String) {
        val client = OkHttpClient.Builder()
            .addInterceptor(UuidParamInterceptor())
            .addInterceptor { chain ->
                val token = UserManager.getToken()
                val request = chain.request()
                chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
            }
            .build()
        service = Retrofit.Builder()
            .baseUrl(if (host.endsWith("/")) host else "$host/")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    fun getService(): ApiService {
        if (service == null) setRetrofit(baseHost)
        return service!!
    }
}
