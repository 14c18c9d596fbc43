/*
 * Searches the local network for casting receivers and lists each one found by name. initData sets
 * up the service manager, registers a browse listener and starts browsing. The listener moves to
 * the UI thread, rebuilds the list, and ends the search through searchUpdate(true) once a
 * non-empty list arrives. isStopSearch is shared between the listener and searchUpdate so that
 * results arriving after a stop are dropped. Tapping the hint restarts the search, and onDestroy
 * stops browsing.
 */
package com.qj.wangeqiu.ui.user.activity

import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.inflate
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_toupingsetting.*

/**
 * 投屏设置
 */
class ToupingSettingActivity: CommonBaseActivity() {
    // True while searching is stopped; the browse callback ignores results while it is set.
    var isStopSearch = false
    // Assigned in initData, so searchUpdate and onDestroy depend on initData having run first.
    private lateinit var mLelinkServiceManager:ILelinkServiceManager
    override fun layoutId() = R.layout.act_toupingsetting
    override fun initView() {
        try {
            StatusBarUtil.setPadding(this,rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {
        }
        setTitle("投屏设置")
        setRightTitle("搜不到设备?") {
            DialogUtils.showSimpleDialog(this,"请确认智慧电视或电视盒子和手机是否在同一WIFI下",{}){}
        }
    }

    override fun initData() {
        var builder = LelinkSetting.LelinkSettingBuilder("YOUR_APP_ID","YOUR_APP_SECRET")
        val lelinkSetting = builder.build()
        //初始化实例
        mLelinkServiceManager = LelinkServiceManager.getInstance(this)
        mLelinkServiceManager.setLelinkSetting(lelinkSetting)
        val listener = object :IBrowseListener {
            override fun onBrowse(resultCode: Int, list: List<LelinkServiceInfo>?) {
                // Work is posted to the UI thread because it changes ll_item and shows toasts.
                runOnUiThread {
                    if (isStopSearch)return@runOnUiThread
                    // Only result code 1 counts as success; any other code shows a failure toast
                    // and leaves the current rows as they are.
                    if(1 == resultCode) {
                        // Each successful callback replaces the rows rather than adding to them.
                        ll_item.removeAllViews()
                        if (null != list) {
                            for (device in list) {
                                var view = inflate(R.layout.item_touping,null,false)
                                view.findViewById<TextView>(R.id.tv_name).setText(device.name)
                                // Tapping a row only tells the user where casting is started.
                                view.click {
                                    Toast.makeText(
                                        this@ToupingSettingActivity,
                                        "请去比赛详情页面右上角进行投屏",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                                ll_item.addView(view)
                            }
                        }
                        // A null or empty list keeps the spinner running; for example, one device
                        // found hides the spinner and stops browsing.
                        if (null != list && list.size > 0) {
                            searchUpdate(true)
                        }
                    } else {
                        Toast.makeText(this@ToupingSettingActivity,"设备搜索失败请检查您的网络设置", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }
        mLelinkServiceManager.setOnBrowseListener(listener)
        mLelinkServiceManager.browse(0)
    }
    fun searchUpdate(isSearchFinish:Boolean) {
        if (isSearchFinish) {
            progressBar.setVisible(false)
            tv_search_hint.text = "点击再次搜索"
            // Tapping the hint switches back to the searching state.
            tv_search_hint.click{
                searchUpdate(false)
            }
            if (mLelinkServiceManager != null) {
                // Set before stopBrowse so that callbacks already queued are ignored.
                isStopSearch = true
                mLelinkServiceManager?.stopBrowse()
            }
        } else {
            progressBar.setVisible(true)
            tv_search_hint.text = "正在搜索设备"
            if (mLelinkServiceManager != null) {
                // Cleared before browse so that the new results are accepted.
                isStopSearch = false
                mLelinkServiceManager?.browse(0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager?.stopBrowse()
        }
    }
}
