/*
 * Lets the user rebind their account to a new phone number. The user types the number, requests a
 * code sent to it, then submits the number and code to resetPhone. On success the new number is
 * written into the cached user in UserManager and saved, and the screen closes. Both callbacks
 * treat status 200 or 201 as success.
 */
package com.qj.wangeqiu.ui.user.activity

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.YzmCountDown
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import kotlinx.android.synthetic.main.act_updatephone.*

class UpdatePhoneActivity : CommonBaseActivity(){

    override fun layoutId(): Int {
        return R.layout.act_updatephone
    }

    override fun initView() {
        fullScreen()
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(
                this,
                ContextCompat.getColor(mActivity!!, R.color.transparent_white)
            )
        } catch (ex: Exception) {
        }
        setTitle("换绑手机号")
        tv_getVerifycation.click {
            // The code goes to the typed number, so that number must be filled in before a code is
            // requested.
            if(et_newphone.isEmpty()){
                Toast.makeText(this,"新绑定手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog()
            ApiManager.getPhonevifer(et_newphone.content(),"res"){ code, msg, data ->
                dissmissLoading()
                if (code == 200 || code == 201) {
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
                    tv_getVerifycation.YzmCountDown(60 downTo 0)
                }else{
                    Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
                }
            }
        }

        tv_submit.click {
            if(et_verification.isEmpty()){
                Toast.makeText(this,"验证码不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            // The number is checked again because it can be cleared or changed after the code was
            // sent.
            if(et_newphone.isEmpty()){
                Toast.makeText(this,"手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog(false)
            ApiManager.resetPhone(et_newphone.text.toString(),et_verification.content()){code,msg,data->
                dissmissLoading()
                if(code == 200 || code == 201){
                    // Because of the safe calls, a null globalUser or result skips the update, but
                    // saveUserInfo is still called.
                    UserManager.globalUser?.result?.phone = et_newphone.text.toString()
                    UserManager.saveUserInfo()
                    finish()
                }
                // The server message is shown whether the call succeeded or failed.
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
    }
}
