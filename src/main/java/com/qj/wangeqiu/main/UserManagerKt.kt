/*
 * Runs an action only for a logged-in user and opens the login screen otherwise.
 */
package com.qj.wangeqiu.main

import android.view.View
import com.kotlin.basiclib.click
import com.okfunc.uilib.main.arouter.ArouterUtils

//需要登录的直接调用
fun View.LoginClick(action: () -> Unit) {
    click(this){
        if(UserManager.isLogin()){
            action.invoke()
        }else{
            ArouterUtils.toLoginActivity()
        }
    }
}

/**
 * The JvmName stops this from clashing with the extension above, which compiles to the same JVM
 * signature.
 */
@JvmName("loginClickView")
fun LoginClick(view: View, action: () -> Unit) = view.LoginClick(action)
