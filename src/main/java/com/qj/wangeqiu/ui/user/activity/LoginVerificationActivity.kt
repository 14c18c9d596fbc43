/*
 * Drives a phone-and-SMS-code login screen, with side routes to password login, registration and
 * WeChat sign-in. initView wires every click handler, and initData turns two ranges at the end of
 * the licence text into clickable spans. Both the code login and a successful WeChat login save
 * the user through UserManager, post a LoginEvent and finish the activity. Failures show a toast
 * instead. A loading dialog opens before each request or auth call and is dismissed in its
 * callbacks.
 */
package com.qj.wangeqiu.ui.user.activity

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.LoginEvent
import com.qj.wangeqiu.utils.AnimUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_phonelogin.*
import org.jetbrains.anko.startActivity

class LoginVerificationActivity :  CommonBaseActivity(){
    override fun initData() {

        val ss = SpannableStringBuilder(tv_licence.text)//这里直接使用定义好的字符串
        val licenceService = RegisterActivity.LicenceService()
        val licencePrivacy = RegisterActivity.LicencePrivacy()
        val length = tv_licence.text.length
        // Privacy covers the last 6 characters and service covers length-13 to length-8. For a
        // 20-character text that gives 14..20 and 7..12. The text must be at least 13 characters
        // long, or the start index goes negative.
        ss.setSpan(licencePrivacy, length - 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(licenceService, length - 13, length - 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_licence.text = ss
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        tv_licence.movementMethod = LinkMovementMethod.getInstance()
    }
    override fun layoutId(): Int {
        return  R.layout.act_phonelogin
    }

    override fun initView() {

        fullScreen()
        iv_back.click {
            onBackPressed()
        }

        tv_getVerifycation.click {

            if(et_phone.isEmpty()){
                Toast.makeText(getApplication(),"手机号不能为空",Toast.LENGTH_SHORT).show()
                return@click
            }
            // Only numbers under 10 characters are rejected before a code is requested. The
            // stricter 11-character check is in checkForm.
            if(et_phone.text.length < 10){
                Toast.makeText(getApplication(),"手机号错误",Toast.LENGTH_SHORT).show()
                return@click
            }

            showLoadingDialog()
            // The code is requested with the "reg" type. Both 200 and 201 count as sent.
            ApiManager.getPhonevifer(et_phone.text.toString(), "reg"){code,msg,t->
                dissmissLoading()
                if(code != 200 && code != 201){
                    Toast.makeText(this,"发送失败，请检查手机号是否错误。",Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this,"发送成功",Toast.LENGTH_SHORT).show()
                    // Starts a countdown on the button from 60 down to 0, so another request is
                    // not started right away.
                    tv_getVerifycation.YzmCountDown(60 downTo 0)
                }

            }

        }

        tv_phonelogin.click {
            startActivity<LoginPasswordActivity>()
            finish()
        }


        tv_register.click {
            startActivity<RegisterActivity>()
            finish()
        }

        iv_welogin.click {
            // The Umeng listener pairs with the loading dialog: onStart opens it, and onComplete,
            // onCancel and onError each dismiss it.
            UMShareAPI.get(this@LoginVerificationActivity).getPlatformInfo(this@LoginVerificationActivity, SHARE_MEDIA.WEIXIN,object : UMAuthListener{
                override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                    dissmissLoading()
                    // The whole platform info map is serialized to JSON and sent as the OAuth
                    // payload.
                    val str = JSON.toJSONString(data)
                    LogUtil.e("wechatstring",str)
                    // Login succeeds on 200 regardless of the model, or on 201 only if a model
                    // came back.
                    ApiManager.loginOauth("wechat",str){code,msg,model->
                        if(code != 200 && (code != 201 || model == null)){
                            // A 302 with a model opens ThirdLoginActivity, passing the website and
                            // the result's oauth_id and access_token. Any other failure shows the
                            // server message.
                            if(code == 302 && model !=null){
                                startActivity<ThirdLoginActivity>(
                                        "website" to "wechat",
                                        "oauth_id" to model.result.oauth_id,
                                        "access_token" to model.result.access_token
                                )
                                finish()
                            }else {
                                Toast.makeText(this@LoginVerificationActivity, msg, Toast.LENGTH_SHORT).show()
                            }

                        }else{
                            UserManager.saveUserInfo(model)
                            EventBusUtil.post(LoginEvent())
                            finish()
                        }
                    }


                }
                override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                    dissmissLoading()
                    Toast.makeText(this@LoginVerificationActivity,"取消了",Toast.LENGTH_SHORT).show()
                }
                override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable) {
                    dissmissLoading()
                    Toast.makeText(this@LoginVerificationActivity,"失败了",Toast.LENGTH_SHORT).show()
                    LogUtil.e("wechatstring",throwable.message)
                }

                override fun onStart(platform: SHARE_MEDIA?) {
                    showLoadingDialog(true)
                }
            })
        }
        tv_login.click {

            // checkForm has already written the reason into tv_tip, so only the animation is
            // needed here.
            if(!checkForm()){
                AnimUtil.animError(tv_tip)
                return@click
            }

            showLoadingDialog(false)
            ApiManager.logoinPhoneCode(et_phone.text.toString(),et_verification.text.toString()){code,msg,model->
                dissmissLoading()
                // Any code other than 200 or 201 keeps the user on the screen and shows the server
                // message.
                if(code != 200 && code != 201){
                   Toast.makeText(this@LoginVerificationActivity,msg,Toast.LENGTH_SHORT).show()
                }else{
                    UserManager.saveUserInfo(model)
                    EventBusUtil.post(LoginEvent())
                    finish()
                }
            }
        }
    }

    /**
     * Checks stop at the first failure and set tv_tip to match it. The phone must be at least 11
     * characters, and the code must be non-empty and at least 6 characters. Both code checks show
     * the same empty_code message.
     */
    fun checkForm():Boolean{
        if(et_phone.isEmpty() || et_phone.content().length < 11){
            tv_tip.text=getString(R.string.error_phone)
            return false
        }
        if(et_verification.isEmpty()){
            tv_tip.text=getString(R.string.empty_code)
            return false
        }
        if(et_verification.length() < 6){
            tv_tip.text=getString(R.string.empty_code)
            return false
        }
        return true
    }

}
