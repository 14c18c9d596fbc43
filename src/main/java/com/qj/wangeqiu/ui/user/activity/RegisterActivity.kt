/*
 * Implements a sign-up screen where the user enters a phone number, password, SMS code and invite
 * code, or signs in with WeChat instead. initView wires the buttons: one requests the SMS code,
 * one submits the form through register, and one runs WeChat authorisation. register first runs
 * checkForm, which writes the first failing rule into tv_tip. The WeChat path posts the
 * authorisation data to the server. Every successful path saves the returned user through
 * UserManager, posts a LoginEvent and finishes the activity. initData turns the tail of the
 * licence text into two clickable links, and layoutId names the layout whose synthetic views all
 * methods use.
 */
package com.qj.wangeqiu.ui.user.activity

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.YzmCountDown
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.application as baseApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.togglePasswordStatus
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.LoginEvent
import com.qj.wangeqiu.ui.main.activity.WebViewActivity
import com.qj.wangeqiu.utils.AnimUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_regist.*
import org.jetbrains.anko.startActivity
import java.util.HashMap

class RegisterActivity : CommonBaseActivity() {
    override fun initView() {

        fullScreen()
        iv_back.click {
            onBackPressed()
        }

        // Each check change flips the password visibility without reading isChecked, so the
        // field's state follows the number of changes, not the box's value.
        cb_showpassword.setOnCheckedChangeListener { buttonView, isChecked ->
            et_password.togglePasswordStatus()
        }

        tv_getVerifycation.click {
            if (et_phone.isEmpty()) {
                Toast.makeText(baseApplication, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@click
            } else if (et_phone.text.length < 10) {
                Toast.makeText(baseApplication, "手机号错误", Toast.LENGTH_SHORT).show()
                return@click
            } else {
                showLoadingDialog()
                ApiManager.getPhonevifer(et_phone.text.toString(), "reg") { code, msg, _ ->
                    dissmissLoading()
                    when (code) {
                        // The server reports success as either 200 or 201; any other code means
                        // the code was not sent.
                        200, 201 -> {
                            Toast.makeText(this@RegisterActivity, "发送成功", Toast.LENGTH_SHORT).show()
                            // The countdown gets the range 60 down to 0 inclusive, which is 61
                            // values.
                            tv_getVerifycation.YzmCountDown(60.downTo(0))
                        }
                        else -> {
                            Toast.makeText(this@RegisterActivity, "发送失败，请检查手机号是否错误。", Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }
        }

        tv_register.click {
            register()
        }

        // This only recolours the button; it is not disabled. Tapping it while unchecked still
        // calls register, where checkForm rejects it with the user-contract message.
        cb_licence.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tv_register.setBackgroundResource(R.drawable.shape_button_cornor_themecolor)
            } else {
                tv_register.setBackgroundResource(R.drawable.shape_button_cornor_gray)
            }
        }


        iv_welogin.click {

            val umShareAPI = UMShareAPI.get(this)
            // onStart shows the loading dialog, and each of onComplete, onCancel and onError
            // dismisses it.
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(
                    p0: SHARE_MEDIA?,
                    p1: Int,
                    authData: MutableMap<String, String>
                ) {
                    // The dialog is closed before the server call, so no loading indicator shows
                    // while loginOauth runs.
                    dissmissLoading()
                    // The whole authorisation map is serialised to a JSON string and sent as the
                    // payload for the "wechat" provider.
                    val wechatstring = JSON.toJSONString(authData)
                    ApiManager.loginOauth("wechat", wechatstring) { code, msg, data ->
                        if (code == 200 || (code == 201 && data != null)) {
                            UserManager.saveUserInfo(data)
                            EventBusUtil.post(LoginEvent())
                            finish()
                        } else if (code == 302 && data != null) {
                            startActivity<ThirdLoginActivity>(
                                "website" to "wechat",
                                "oauth_id" to data.result.oauth_id,
                                "access_token" to data.result.access_token
                            ) /**第三方登录**/
                            finish()
                        } else {
                            Toast.makeText(this@RegisterActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                    dissmissLoading()
                    Toast.makeText(this@RegisterActivity, "取消了", Toast.LENGTH_SHORT).show()
                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, throwable: Throwable) {
                    dissmissLoading()
                    Toast.makeText(this@RegisterActivity, "失败了", Toast.LENGTH_SHORT).show()
                    LogUtil.e("wechatstring", throwable.message)
                }

                override fun onStart(p0: SHARE_MEDIA?) {
                    showLoadingDialog(true)
                }

            })
        }
    }

    fun register() {
        // On failure checkForm has already written the reason into tv_tip; the animation only
        // draws attention to it.
        if (!checkForm()) {
            AnimUtil.animError(tv_tip)
            return
        }
        // The map keys are the field names registerUser sends; the invite code is always included,
        // even when empty.
        val params = HashMap<String, String>()
        params["phone"] = et_phone.content()
        params["password"] = et_password.content()
        params["phonevifer"] = et_verification.content()
        params["invitecode"] = et_invitecode.content()

        showLoadingDialog()
        ApiManager.registerUser(params) { code, msg, data ->
            dissmissLoading()
            // A 201 counts as success only when the message contains the success text; a 200 needs
            // non-null data.
            if ((code == 201 && msg.contains("成功")) || (code == 200 && data != null)) {
                UserManager.saveUserInfo(data)
                EventBusUtil.post(LoginEvent())
                finish()
            } else {
                Toast.makeText(this@RegisterActivity, msg, Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Rules are checked in order: licence accepted, phone of at least 11 characters, non-empty
     * password of at least 6, and a verification code of at least 6. Only the first failure is
     * shown, and true is returned only when all pass.
     */
    fun checkForm(): Boolean {
        if (cb_licence.isChecked) {
            if (et_phone.isEmpty() || et_phone.content().length < 11) {
                tv_tip.text = getString(R.string.error_phone)
                return false
            }
            if (et_password.isEmpty()) {
                tv_tip.text = getString(R.string.empty_pwd)
                return false
            } else if (et_password.length() < 6) {
                tv_tip.text = getString(R.string.error_pwd)
                return false
            }
            if (et_verification.isEmpty() || et_verification.length() < 6) {
                tv_tip.text = getString(R.string.empty_code)
                return false
            }
            return true
        } else {
            tv_tip.text = getString(R.string.usercontract)
            return false
        }
    }

    override fun initData() {
        // The links are attached to the text already in the layout, so their positions depend on
        // how that text ends.
        val span = SpannableStringBuilder(tv_licence.text)
        val service = LicenceService()
        val privacy = LicencePrivacy()
        val length = tv_licence.text.length
        // Privacy link covers the last 6 characters, the service link the range before it
        span.setSpan(privacy, length - 6, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // For a 30-character text, the privacy link covers indices 24 to 30 and the service link
        // 17 to 22. The two characters in between stay plain. Text shorter than 13 characters
        // gives a negative start, which setSpan rejects.
        span.setSpan(service, length - 13, length - 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_licence.text = span
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
        tv_licence.movementMethod = LinkMovementMethod.getInstance()

    }

    override fun layoutId(): Int {
        return R.layout.act_regist
    }

    /**
     * This nested class holds no reference to the activity; it starts the next screen from the
     * clicked view's context.
     */
    class LicenceService : ClickableSpan() {
        /**
         * The span uses the theme colour with no underline, overriding ClickableSpan's default
         * link styling.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color(R.color.themecolor)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // When ClickUtils.isDoubleClick reports true, the tap is ignored, so a quick second
            // tap does not open a second page.
            if (ClickUtils.isDoubleClick()) {
                return
            }
            widget.context.startActivity<WebViewActivity>("url" to H5Url.user_agreement )
        }

    }

    class LicencePrivacy : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color(R.color.themecolor)
            ds.isUnderlineText = false
        }

        /**
         * This works like LicenceService.onClick but opens the privacy-protection page instead of
         * the user agreement.
         */
        override fun onClick(widget: View) {
            if (ClickUtils.isDoubleClick()) {
                return
            }
            widget.context.startActivity<WebViewActivity>("url" to H5Url.privacy_protection)
        }
    }
}
