package com.kotlin.basiclib.base

/**
 * Describe:Presenter基类接口
 */
interface IPresenter<in V: IBaseView>{
    /**
     * 绑定View
     */
    fun attachView(mRootView: V)
    /**
     * 解除绑定View
     */
    fun detachView()
}
