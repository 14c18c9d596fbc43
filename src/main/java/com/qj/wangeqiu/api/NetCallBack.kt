/*
 * Parses a raw Rx response body into a typed callback, and can serve a file-cached copy first.
 * onStart reads cached text under cacheKey and parses it at once. onNext keeps the server text in
 * resultString and refreshes the cache. onComplete parses again unless a cached result was already
 * delivered and isDoubleReturn is false. filterData reports every outcome through onResponse, and
 * onError reports failures only when no text is held.
 */
package com.qj.wangeqiu.api

import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.FileCacheManager
import com.kotlin.basiclib.utils.NetworkUtil
import com.luck.picture.lib.camare.util.LogUtil

import io.reactivex.observers.DisposableObserver

import okhttp3.ResponseBody

/**
 * 网络请求回调
 */
abstract class NetCallBack<T>(classT: Class<T>): DisposableObserver<ResponseBody>() {

    //连接失败
    val CONNECT_ERROR_STR = "连接服务器失败"

    val CONNECT_ERROR_CODE = 1000

    //解析数据失败
    val ANALY_ERROR = "数据出错"

    //网络异常提示语
    val NET_ERROR_STRING = "网络异常，请检查网络连接"

    //网络异常
    val NET_ERROR_CODE = 1001

    //返回结果为空
    val EMPTY_RESULT_CODE = 2000

    //状态码
    var code = 200

    //状态信息
    var msg: String? = null

    //缓存关键字
    var cacheKey = ""

    //缓存读取结果
    var resultString = ""

    //是否使用缓存
    var isCache = false

    //是否双回调   缓存回调，服务器回调
    var isDoubleReturn = false

    //默认缓存时间:30天
    var defaultCacheTime = 60 * 60 * 24 * 30

    /**
     * Set only in onStart, when caching is on and the cache read returns empty text; it lets
     * onComplete deliver the server result.
     */
    var cacheIsEmpty = false

    /**
     * Starts as Any's class through an unchecked cast, and init replaces it with classT.
     */
    var entityClass = Any::class.java as Class<T>

    var boolreadContent = false

    init {
        try {
            entityClass = classT

        } catch (e: Exception) {
            entityClass = Any::class.java as Class<T>
            e.printStackTrace()
        }
    }

    /**
     * Turns on caching under key; the four-argument form below can also turn on the double
     * callback, so that both cached and server data are delivered.
     */
    constructor(classT: Class<T>, key: String, isCache: Boolean):this(classT) {
        this.isCache = isCache
        this.cacheKey = key
    }

    constructor(classT: Class<T>, key: String, isCache: Boolean, doubleCache: Boolean):this(classT) {
        this.isCache = isCache
        this.isDoubleReturn = doubleCache
        this.cacheKey = key
    }

    /** 请求接口回调方法 */
    abstract fun onResponse(code: Int, msg: String, bean: T?)

    override fun onStart() {
        if (isCache){     //有缓存情况下读缓存
            // This runs before super.onStart, so a cached result reaches onResponse before any
            // server data.
            resultString = FileCacheManager.readStrFromCache(cacheKey)
            if (resultString.isEmpty()){
                cacheIsEmpty = true
            }else{
                filterData()
            }
        }

        super.onStart()
    }

    override fun onNext(response: ResponseBody) {
        val s = response.string()

        if (isCache) {
            // resultString still holds the cached text here, so an unchanged response does not
            // rewrite the cache file.
            if (s.isNotEmpty() && s.equals(resultString).not()){
                FileCacheManager.writeStrToCache(s, cacheKey, defaultCacheTime)
            }
        }
        // Replaced even when empty, so a blank body later gives EMPTY_RESULT_CODE.
        resultString = s
    }

    override fun onComplete() {
        //缓存已有数据并已回调，且不需要双回调时，不再回调服务器数据
        if((isCache&&!cacheIsEmpty&&!isDoubleReturn)){
            // For example, with isCache true, a non-empty cache and isDoubleReturn false, the
            // callback from onStart is the only one.
            return
        }else {
            filterData()
        }
    }

    //数据过滤
    private fun filterData() {
        if (resultString.isEmpty()) {
            onResponse(EMPTY_RESULT_CODE, "", null)
            return
        }

        try {
            // If status is missing or not a number, an exception is thrown here, and the catch
            // reports code 1004.
            val root = JsonParser().parse(resultString)
            val jsonResultCode = root.asJsonObject.get("status")
            code = jsonResultCode.asInt
            val jsonResultMsg = root.asJsonObject.get("message")
            this.msg = if (jsonResultMsg == null || jsonResultMsg is JsonNull) {
                ""
            } else {
                jsonResultMsg.asString
            }
            when (code) {
                200, 201, 302 -> {
                    val result: JsonElement? = root.asJsonObject.get("result")
                    // An empty JSON array as result gives a null bean; otherwise Gson maps the
                    // whole root, not only result, into entityClass.
                    if (result!!.isJsonArray && result.asJsonArray.size() == 0) {
                        onResponse(code, msg?:"", null)
                    } else {
                        val bean = Gson().fromJson<T>(root, entityClass)
                        onResponse(code, msg?:"", bean)
                    }
                }
                403 -> onResponse(code, msg?:"", null)
                else -> onResponse(code, msg?:"", null)
            }

            // A toast is shown only for status 201 whose message is not empty, "false" or "null",
            // and only after onResponse has run.
            if (code == 201 && !msg!!.isNullOrEmpty() && msg != "false" && msg != "null") {

                val toast = Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        } catch (ex: Exception) {
            LogUtil.e("Exe", ex.toString())
            // Keeps the server message if it was already read; otherwise it uses ANALY_ERROR.
            onResponse(1004, msg?: ANALY_ERROR, null)
        }
    }

    /**
     * Errors are not reported while caching is on and resultString already holds cached or
     * received text.
     */
    override fun onError(e: Throwable) {
        try {
            LogUtil.e("Exe", e.toString())
            // 未使用缓存或缓存无数据时回调错误
            if (!isCache || resultString.isEmpty()){

                // A network type of 0 selects NET_ERROR_CODE, and any other value selects
                // CONNECT_ERROR_CODE.
                if (NetworkUtil.getNetworkType(getApplication())==0){
                    onResponse(NET_ERROR_CODE, NET_ERROR_STRING, null)
                }else{
                    onResponse(CONNECT_ERROR_CODE, CONNECT_ERROR_STR, null)
                }
            }
        } catch (e: Exception) {
            LogUtil.e("Exe", e.toString())
            e.toString()
        }

    }

}
