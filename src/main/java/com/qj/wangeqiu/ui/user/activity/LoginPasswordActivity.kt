/*
 * Handles phone-and-password sign-in and WeChat sign-in through the Umeng share SDK, and links to
 * code login, registration and the licence terms. A password login first passes checkForm, which
 * writes any error into tv_tip, then calls ApiManager.loginPassword. On success the user data is
 * saved with UserManager, a LoginEvent is posted on the event bus and the screen closes. WeChat
 * login fetches the platform info, turns it into JSON and sends it to ApiManager.loginOauth, which
 * either logs in directly or hands off to ThirdLoginActivity. onActivityResult forwards results to
 * UMShareAPI so the WeChat callbacks can arrive.
 */
package com.qj.wangeqiu.ui.user.activity

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.togglePasswordStatus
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
import kotlinx.android.synthetic.main.act_passwordlogin.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * The ARouter path lets other modules open this screen without referencing the class directly.
 */
@Route(path = "/module/loginactivity")
class LoginPasswordActivity : CommonBaseActivity() {

    override fun layoutId() = R.layout.act_passwordlogin

    override fun initView() {
        fullScreen()
        iv_back.click { onBackPressed() }
        // Switching to code login or registration finishes this activity, so pressing back does
        // not return here.
        tv_phonelogin.click {
            startActivity<LoginVerificationActivity>()
            finish()
        }
        tv_register.click {
            startActivity<RegisterActivity>()
            finish()
        }
        // Each check change toggles the password field's visibility; the checked state itself is
        // not read.
        cb_showpassword.setOnCheckedChangeListener { buttonView, isChecked ->
            et_password.togglePasswordStatus()
        }
        tv_login.click {
            // When the check fails, tv_tip already holds the message and is only animated, and no
            // request is sent.
            if (!checkForm()) {
                AnimUtil.animError(tv_tip)
                return@click
            }
            // The callback dismisses the loading dialog first, whatever the result.
            showLoadingDialog(false)
            ApiManager.loginPassword(et_phone.text.toString(), et_password.text.toString()) { code, message, data ->
                dissmissLoading()
                when (code) {
                    // Both 200 and 201 are treated as a successful login; any other code shows the
                    // server message.
                    200, 201 -> {
                        UserManager.saveUserInfo(data)
                        EventBusUtil.post(LoginEvent())
                        finish()
                    }
                    else -> {
                        toast(message)
                    }
                }
            }
        }
        iv_welogin.click {
            UMShareAPI.get(this)
                    .getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
                            dissmissLoading()
                            // The whole platform info map is sent as one JSON string, together
                            // with the "wechat" site key.
                            val str = JSON.toJSONString(data)
                            LogUtil.e("wechatstring", str)
                            ApiManager.loginOauth("wechat", str) { code, msg, model ->
                                when {
                                    // Code 200 is accepted whatever the model, while 201 also
                                    // requires a non-null model.
                                    code == 200 || (code == 201 && model != null) -> {
                                        UserManager.saveUserInfo(model)
                                        EventBusUtil.post(LoginEvent())
                                        finish()
                                    }
                                    // On 302 with a model, login continues in ThirdLoginActivity,
                                    // which receives the site key plus the oauth_id and
                                    // access_token from the result.
                                    code == 302 && model != null -> {
                                        startActivity<ThirdLoginActivity>("website" to "wechat", "oauth_id" to model.result.oauth_id, "access_token" to model.result.access_token)
                                        finish()
                                    }
                                    else -> {
                                        toast(msg)
                                    }
                                }
                            }
                        }

                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                            dissmissLoading()
                            toast("取消了")
                        }

                        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable) {
                            dissmissLoading()
                            toast("失败了")
                            LogUtil.e("wechatstring", t.message)
                        }

                        override fun onStart(platform: SHARE_MEDIA?) {
                            showLoadingDialog(true)
                        }

                    })
        }
    }

    /**
     * The checks run in order and stop at the first failure, each writing its own message to
     * tv_tip. The phone must be non-empty and at least 11 characters, and the password non-empty
     * and at least 6. For example, a 10-digit phone fails the first check even when the password
     * is valid.
     */
    fun checkForm(): Boolean {
        if (et_phone.isEmpty() || et_phone.content().length < 11) {
            tv_tip.text = getString(R.string.error_phone)
            return false
        }
        if (et_password.isEmpty()) {
            tv_tip.text = getString(R.string.empty_pwd)
            return false
        }
        if (et_password.length() < 6) {
            tv_tip.text = getString(R.string.error_pwd)
            return false
        }
        return true
    }

    override fun initData() {
        val sp = SpannableStringBuilder(tv_licence.text)
        val serviceSpan = RegisterActivity.LicenceService()
        val privacySpan = RegisterActivity.LicencePrivacy()
        // The privacy and service links sit at fixed offsets from the end of the licence text
        val licenceStart = tv_licence.text.length
        sp.setSpan(privacySpan, licenceStart - 6, licenceStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(serviceSpan, licenceStart - 13, licenceStart - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_licence.text = sp
        // LinkMovementMethod is needed so the clickable spans receive taps.
        tv_licence.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs the result forwarded here to finish the WeChat authorization and invoke the
        // UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
