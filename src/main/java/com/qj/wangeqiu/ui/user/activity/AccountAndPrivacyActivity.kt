/*
 * Runs the account and privacy screen, with a row for changing the phone number and a row for
 * binding WeChat. If the user has no WeChat binding yet, tapping that row asks Umeng for the
 * WeChat platform info, turns the returned map into JSON with fastjson and sends it to
 * ApiManager.loginOauth. The server's code then decides between three outcomes: a refusal because
 * the account is already bound, a hand-off to ThirdLoginActivity, or a toast with the server
 * message. The loading dialog opens in onStart and is closed by the cancel, complete and error
 * callbacks.
 */
package com.qj.wangeqiu.ui.user.activity

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_accountandpracy.*
import org.jetbrains.anko.startActivity

class AccountAndPrivacyActivity: CommonBaseActivity() {
    override fun layoutId() = R.layout.act_accountandpracy
    override fun initData() {
    }

    override fun initView() {
        fullScreen()
        // Any exception from the status bar setup is swallowed, so the title and click handlers
        // below are still set up.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {}
        setTitle("账号与隐私设置")
        ll_phone.LoginClick{
            startActivity<UpdatePhoneActivity>()
        }
        // The binding state is read once, when the view is set up; a value of 1 only shows the
        // bound label and attaches no click handler, so the binding flow cannot start from this
        // screen.
        if(UserManager.getWxisBind()==1){
            tv_wechat.text="已绑定"
        }else{
            ll_wechat.LoginClick{
                wechat_bind()
            }
        }
    }

    private fun wechat_bind(){
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                dissmissLoading()
                Toast.makeText(this@AccountAndPrivacyActivity,"取消了",  Toast.LENGTH_SHORT).show()
            }

            override fun onStart(p0: SHARE_MEDIA?) {
                showLoadingDialog(true)
            }

            override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                dissmissLoading()
                // The whole auth map is sent as a single JSON string, with "wechat" as the website
                // value.
                val authJson = JSON.toJSONString(data)


                ApiManager.loginOauth("wechat", authJson) { code, msg, bean ->
                    when {
                        // A 201 response counts as already bound only when a bean is present; for
                        // example, code 201 with a null bean falls through to the else branch and
                        // shows msg.
                        code == 200 || (code == 201 && bean != null) -> {
                            Toast.makeText(this@AccountAndPrivacyActivity,"该微信已经绑定过用户！禁止重复绑定",  Toast.LENGTH_SHORT).show()
                            finish()
                        }
                        // The bean must be non-null here because its result supplies oauth_id and
                        // access_token for the next screen.
                        code == 302 && bean != null -> {
                            startActivity<ThirdLoginActivity>(
                                "website" to "wechat",
                                "oauth_id" to bean.result.oauth_id,
                                "access_token" to bean.result.access_token
                            )
                            // Closing this screen means that leaving ThirdLoginActivity does not
                            // return to the old binding state.
                            finish()
                        }
                        else -> {
                            Toast.makeText(this@AccountAndPrivacyActivity,msg , Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            // On an error, the loading dialog is closed and a toast is shown, and the throwable's
            // message is logged under the "wechatstring" tag.
            override fun onError(p0: SHARE_MEDIA?, p1: Int, throwable: Throwable) {
                dissmissLoading()
                Toast.makeText(this@AccountAndPrivacyActivity,"失败了",  Toast.LENGTH_SHORT).show()
                LogUtil.e("wechatstring", throwable.message)
            }
        })
    }
}
