/*
 * Launch screen that waits one second on the coundDown view and then routes once. While the
 * first-load flag is unset or true it opens SplashActivity and clears the flag; otherwise it opens
 * MainActivity. It finishes either way.
 */
package com.qj.wangeqiu.ui.main.activity

import android.view.View
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.utils.SpUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.main.CacheKey
import kotlinx.android.synthetic.main.act_loadpage.*
import org.jetbrains.anko.startActivity

class LoadingActivity : CommonBaseActivity() {

    override fun layoutId(): Int = R.layout.act_loadpage

    override fun initView() {
        fullScreen()
    }

    override fun initData() {
        showMain(1)
    }

    private fun showMain(seconds: Int) {
        coundDown.visibility = View.GONE
        coundDown.coundDown(seconds) {
            coundDown.visibility = View.GONE
            close.visibility = View.GONE
            skipMainActivityImp()
        }
        adImg.click {

        }
    }

    private fun skipMainActivityImp() {
        // A missing key defaults to true, so a fresh install counts as a first launch. The flag is
        // written false only after SplashActivity is started.
        if (SpUtil.getBoolean(CacheKey.FIRSTLOADVERSION_1,true)){
            startActivity<SplashActivity>()
            SpUtil.saveValue(CacheKey.FIRSTLOADVERSION_1,false)
        }else{
            startActivity<MainActivity>()
        }
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }
}
