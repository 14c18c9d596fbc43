/*
 * Lets the signed-in user reset their password with an SMS code sent to the phone number held by
 * UserManager. initView styles the status bar, shows the current number, and wires three controls:
 * a show-password checkbox, a send-code button that starts a countdown once the send succeeds, and
 * a submit button that checks both fields before calling resetpwd. Both server callbacks treat
 * status 200 or 201 as success and dismiss the loading dialog first either way.
 */
package com.qj.wangeqiu.ui.user.activity

import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.togglePasswordStatus
import com.kotlin.basiclib.YzmCountDown
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import kotlinx.android.synthetic.main.act_updatepassword.*

class UpdatePasswordActivity : CommonBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.act_updatepassword
    }

    override fun initView() {
        fullScreen()
        try {
            // Status bar setup sits in a try block, so any exception it throws is swallowed and
            // the screen still opens unstyled.
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(
                this,
                ContextCompat.getColor(mActivity!!, R.color.transparent_white)
            )
        } catch (ex: Exception) {
        }
        setTitle("修改密码")
        val tv_phone = findViewById<TextView>(R.id.tv_phone)
        tv_phone.setText("当前手机号码为:${UserManager.getPhone()}")

        // Each check change flips the field's visibility without reading isChecked.
        findViewById<CheckBox>(R.id.cb_showpassword).setOnCheckedChangeListener { buttonView, isChecked ->
            et_password.togglePasswordStatus()
        }

        tv_getVerifycation.click {
            showLoadingDialog()
            // If no phone is stored, an empty string is sent in its place.
            ApiManager.getPhonevifer(UserManager.getPhone() ?: "", "res") { code, msg, data ->
                dissmissLoading()
                if (code == 200 || code == 201) {
                    Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
                    // The range 60 downTo 0 holds 61 values, from 60 down to and including 0.
                    tv_getVerifycation.YzmCountDown(60 downTo 0)
                } else {
                    Toast.makeText(this, "发送失败，服务器出错啦！", Toast.LENGTH_SHORT).show()
                }
            }
        }

        tv_submit.click {
            // The code is checked before the password, so with both fields empty only the code
            // message appears.
            if (et_verification.isEmpty()) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            if (et_password.isEmpty()) {
                Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show()
                return@click
            }
            showLoadingDialog(false)
            ApiManager.resetpwd(et_password.text.toString(), et_verification.content()) { code, msg, data ->
                dissmissLoading()
                if (code == 200 || code == 201) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    // On a failed status no message is shown and the screen stays open.
                    finish()
                }
            }
        }
    }

    override fun initData() {

    }
}
