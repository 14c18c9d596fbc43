/*
 * Contract for views that can show and dismiss a loading indicator.
 */
package com.kotlin.basiclib.base

interface IBaseView{
    fun showLoading()
    fun dismissLoading()
}
