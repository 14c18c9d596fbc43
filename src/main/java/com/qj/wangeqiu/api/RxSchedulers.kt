package com.qj.wangeqiu.api

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Thread switch used by ApiManager: the request runs on the io scheduler, the observer on the main
 * thread.
 */
object RxSchedulers {

    fun <T> ioMain(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
