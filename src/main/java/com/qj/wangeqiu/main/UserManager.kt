/*
 * Keeps the logged-in user in memory and persists it as JSON under the "user" key in SpUtil.
 * isLogin gates every getter: when the in-memory user has no token it reloads the stored JSON, so
 * the user survives a process restart without a separate load call. Getters return a fixed default
 * such as "", "0" or 1 when nobody is logged in or a field is missing.
 */
package com.qj.wangeqiu.main

import android.text.TextUtils
import com.google.gson.Gson
import com.kotlin.basiclib.utils.SpUtil
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.common.location.PositionEntity
import com.qj.wangeqiu.model.user.UserModel

object UserManager {
    val USERSPKEY="user"
    var globalUser: UserModel? = null
    var shareLink:String? =""
    var mEntity:PositionEntity = PositionEntity()

    /**
     * With no argument it re-saves the current globalUser, so callers can edit its fields and then
     * persist them. Any serialising or storing error is swallowed after globalUser has already
     * been set.
     */
    fun saveUserInfo(user: UserModel? =globalUser) {
        try {
            globalUser = user
            SpUtil.saveValue(USERSPKEY, Gson().toJson(user))
        }catch (e:Exception){
        }
    }

    fun getUserId():String?{
        return if (isLogin()) {
            globalUser?.result?.id
        } else {
            ""
        }
    }

    fun clearUserInfo() {
        globalUser = null
        // Storing the empty string makes isLogin skip the JSON reload.
        SpUtil.saveValue(USERSPKEY, "")
    }

    fun getToken(): String {
        return if (isLogin()) {
            globalUser?.result?.token ?:""
        } else {
            ""
        }

    }
    fun getBean(): String {
        return if (isLogin()) {
            globalUser?.result?.bean ?:"0"
        } else {
            "0"
        }
    }

    fun isLogin(): Boolean {
        if (!globalUser?.result?.token.isNullOrEmpty()) {
            return true
        } else {
            val user = SpUtil.getString(USERSPKEY, "")
            if (user.isNotEmpty()) {
                // The parsed user replaces globalUser even when it turns out to have no token.
                globalUser = Gson().fromJson(user, UserModel::class.java)
                // A stored user counts only with a token, as above.
                return !globalUser?.result?.token.isNullOrEmpty()
            }
        }
        return false
    }

    fun getPhone(): String? {
        return if (isLogin()) {
            globalUser?.result?.phone
        } else {
            ""
        }
    }

    fun getName(): String? {
        return if (isLogin()) {
            globalUser?.result?.nickname
        } else {
            ""
        }
    }

    fun getDesc(): String?{
        return if (isLogin()) globalUser?.result?.desc else  ""
    }

    fun getInviteCode():String{
        return if (isLogin()) globalUser?.result?.inviteCode?:"" else  ""
    }

    fun getInviteUrl():String{
        // Without a share link it falls back to the download page. With a link s, a logged-in user
        // and invite code AB, the result is s?share=AB.
        if (TextUtils.isEmpty(shareLink))return H5Url.downloadPage
        return if (isLogin()){
            "$shareLink?share=${globalUser?.result?.inviteCode}"
        }else{
            shareLink?:""
        }
    }

    fun getPicture():String{
        return if (isLogin()) globalUser?.result?.picture?:"" else  ""
    }

    fun getMessageStatus():Int{
        return if (isLogin()) globalUser?.result?.massage_status?:1 else  1
    }

    fun getType():Int{
        return if (isLogin()) globalUser?.result?.type?:0 else  0
    }

    fun getGender():String{
        return if (isLogin()) globalUser?.result?.gender?:"0" else "0"
    }

    fun getWxisBind():Int{
        return if (isLogin()) globalUser?.result?.bindvx_is?:1 else 1
    }
}
