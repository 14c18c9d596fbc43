/*
 * Binds a phone number to a third-party login: the launching intent supplies website, oauth_id and
 * access_token, the user requests a verification code, then phone, code, optional invite code and
 * the intent values go to ApiManager.logoinvifer. On success the user is saved through
 * UserManager, a LoginEvent is posted on EventBus and the activity closes. initView wires the code
 * request and back button, while initData applies intent values, the agreement links and the
 * submit handler.
 */
package com.qj.wangeqiu.ui.user.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.utils.EventBusUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.LoginEvent
import kotlinx.android.synthetic.main.act_third_login.*

class ThirdLoginActivity : CommonBaseActivity() {

    // Defaults to "wechat" when the intent has no "website" extra; only "qq" changes the logo.
    var website="wechat"

    override fun layoutId(): Int {
        return R.layout.act_third_login
    }


    override fun initView() {

        tv_getVerifycation.click {
            if (et_phone.isEmpty()) {
                Toast.makeText(getApplication(), "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            // Only a minimum length of 10 characters is checked, not the format.
            if (et_phone.text.length < 10) {
                Toast.makeText(getApplication(), "手机号错误", Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog()
            ApiManager.getPhonevifer(et_phone.text.toString(),"reg"){code, msg, any ->
                dissmissLoading()
                // Either 200 or 201 starts the 60-to-0 countdown on the button; any other code
                // only closes the loading dialog.
                if(code==200 || code==201){
                    tv_getVerifycation.YzmCountDown(60 downTo 0)
                }
            }
        }

        iv_back.click {
            finish()
        }
    }

    override fun initData() {

        website = intent.getStringExtra("website") ?: website
        if(website=="qq"){
            iv_third_logo.setImageResource(R.mipmap.icon_qq_login)
        }

        // finish() does not return, so the spans and submit handler below are still set up.
        if(intent.getStringExtra("oauth_id").isEmpty()){
            Toast.makeText(this,"第三方登录有误，请选择其他方式登录。", Toast.LENGTH_SHORT).show()
            finish()
        }

        //隐私政策和服务协议的点击
        val text = tv_licence.text
        val spannableString = SpannableStringBuilder(text)
        val licenceService = RegisterActivity.LicenceService()
        val licencePrivacy = RegisterActivity.LicencePrivacy()
        // Offsets count from the end of the text: with 30 characters, privacy covers 24 to 30 and
        // service 17 to 22; text shorter than 13 characters gives a negative start.
        val length = tv_licence.text.length
        spannableString.setSpan(licencePrivacy,length-6,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(licenceService,length-13,length-8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_licence.text = spannableString
        tv_licence.movementMethod = LinkMovementMethod.getInstance()


        iKnow.click {
            if (et_phone.isEmpty()) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            if (et_verification.isEmpty()) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }

            val map = HashMap<String,String>()
            map["phone"] = et_phone.content()
            map["phonevifer"] = et_verification.content()
            if(!et_invitecode.isEmpty()){
                map["invite_code"] = et_invitecode.content()
            }
            map["oauth_id"] = intent.getStringExtra("oauth_id")
            map["access_token"] = intent.getStringExtra("access_token")
            showLoadingDialog(false)
            ApiManager.logoinvifer (map){code, msg, model ->
                dissmissLoading()
                // A 200 is accepted on its own, while a 201 also needs a non-null model.
                if(code==200 || (code==201 && model!=null)){
                    UserManager.saveUserInfo(model)//保存用户信息
                    EventBusUtil.post(LoginEvent())
                    finish()
                }else{
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

}
