/*
 * Casts a video from this phone to a receiver found on the local network. initData reads the
 * intent extras, configures the casting service manager and starts browsing. The browse callback
 * rebuilds the device list, and tapping a row connects to that receiver. On connect, the video URL
 * is sent and playback starts, and the device list is swapped for playback controls. searchUpdate
 * moves between searching and stopped states through isStopSearch, and onDestroy stops browsing
 * and releases the player.
 */
package com.qj.wangeqiu.ui.main.activity

import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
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
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.utils.DialogUtils
import kotlinx.android.synthetic.main.act_touping.*
import moe.codeest.enviews.ENPlayView

class TouPingActivity : CommonBaseActivity() {
    /**
     * Read from the "url" extra in initData and sent as the data source once a receiver connects;
     * stays null if the extra is missing.
     */
    var mVideoUrl: String? = null
    /**
     * Read from the "id" extra and passed to ApiManager.consumeMoney, which gets "0" when this is
     * null.
     */
    var mId: String? = null
    /**
     * While true, browse results reaching the UI thread are dropped; only searchUpdate changes it.
     */
    var isStopSearch = false
    private var leLinkPlayer: LelinkPlayer? = null
    /**
     * Assigned in initData; searchUpdate and onDestroy read it, so calling them before initData
     * throws UninitializedPropertyAccessException despite their null checks.
     */
    private lateinit var mLelinkServiceManager: ILelinkServiceManager

    override fun layoutId(): Int = R.layout.act_touping

    override fun initView() {
        fullScreen()
        // Status bar styling errors are swallowed so the screen still opens without it.
        try {
            StatusBarUtil.setPadding(this, rl_head);
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        }catch (e:Exception){

        }
        setTitle("投屏")
        // Shows a hint to put the TV or box and the phone on the same WIFI; both dialog buttons do
        // nothing.
        setRightTitle("搜不到设备?"){
            DialogUtils.showSimpleDialog(this,
                    "请确认智慧电视或电视盒子和手机是否在同一WIFI下",
                    {}, {})
        }
        play_view_start.click{
            if (leLinkPlayer != null) {
                // The view's own state picks the direction: from paused it plays and resumes the
                // receiver, otherwise it pauses both, so the icon and remote playback flip
                // together.
                if (play_view_start.getCurrentState() == ENPlayView.STATE_PAUSE) {
                    play_view_start.play()
                    leLinkPlayer?.resume()
                } else {
                    play_view_start.pause()
                    leLinkPlayer?.pause()
                }
            }
        }
        // Stops and releases the player, then closes the screen; onDestroy calls release on the
        // same player again afterwards.
        iv_end.click {
            if (leLinkPlayer != null) {
                leLinkPlayer?.stop()
                leLinkPlayer?.release()
                finish()
            }
        }
    }

    override fun initData() {
        mVideoUrl = intent.getStringExtra("url")
        mId = intent.getStringExtra("id")
        leLinkPlayer = LelinkPlayer(this)
        val mSettings = LelinkSetting.LelinkSettingBuilder("YOUR_APP_ID", "YOUR_APP_SECRET")
                .build()
        //获取SDK实例
        mLelinkServiceManager = LelinkServiceManager.getInstance(this)
        mLelinkServiceManager.setLelinkSetting(mSettings) //设置配置。
        // Every step is posted with runOnUiThread because the handler rebuilds views and shows
        // toasts.
        val browserListener = IBrowseListener { resultCode, list ->
            runOnUiThread {
                if (isStopSearch) {
                    return@runOnUiThread
                }
                if (resultCode == 1) { // 搜索成功，通过接口回掉获取搜索结果
                    // Old rows are cleared before each successful result, so a device seen in two
                    // results is listed once.
                    ll_item.removeAllViews()
                    for (info in list) {
                        // 扣费成功后才把该设备加入列表
                        ApiManager.consumeMoney(mId ?: "0", "8") { code, msg, _ ->
                            if (code == 200) {
                                // A row is inflated only for a device whose consumeMoney call
                                // returned 200; any other code leaves that device out.
                                val view = inflate(R.layout.item_touping, null)
                                view.findViewById<TextView>(R.id.tv_name).text = info.name
                                view.click {
                                    tv_devicename.text = info.name
                                    // Each tap installs a fresh connect listener before
                                    // connect(info), replacing the one from any earlier tap.
                                    leLinkPlayer?.setConnectListener(object : IConnectListener {
                                        override fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
                                            runOnUiThread {
                                                val toast = Toast.makeText(this@TouPingActivity, "投屏成功,请稍等...", Toast.LENGTH_SHORT)
                                                toast.show()
                                                val lelinkPlayerInfo = LelinkPlayerInfo()
                                                // The player listener is set before start() so the
                                                // first onStart can switch play_view_start into its
                                                // playing state.
                                                leLinkPlayer?.setPlayerListener(object : ILelinkPlayerListener {
                                                    override fun onStart() {
                                                        runOnUiThread { play_view_start.play() }
                                                    }

                                                    override fun onPause() {
                                                        runOnUiThread { play_view_start.pause() }
                                                    }

                                                    // Shows the error code from the receiver; the
                                                    // remaining callbacks are ignored.
                                                    override fun onError(what: Int, extra: Int) {
                                                        runOnUiThread {
                                                            val toast = Toast.makeText(this@TouPingActivity, "回调错误" + what, Toast.LENGTH_SHORT)
                                                            toast.show()
                                                        }
                                                    }

                                                    override fun onInfo(what: Int, extra: Int) {

                                                    }

                                                    override fun onLoading() {

                                                    }

                                                    override fun onStop() {

                                                    }

                                                    override fun onCompletion() {

                                                    }

                                                    override fun onPositionUpdate(duration: Long, position: Long) {

                                                    }

                                                    override fun onSeekComplete(position: Int) {

                                                    }

                                                    override fun onVolumeChanged(percent: Float) {

                                                    }
                                                })
                                                // The data source is built here with type 1 and the
                                                // intent URL; a null mVideoUrl is passed through
                                                // unchanged.
                                                lelinkPlayerInfo.type = 1
                                                lelinkPlayerInfo.url = mVideoUrl
                                                leLinkPlayer?.setDataSource(lelinkPlayerInfo)
                                                leLinkPlayer?.start()

                                                // Swaps the device list for the playback controls
                                                // once casting begins.
                                                rl_video.setVisible(true)
                                                scroll_view.setVisible(false)

                                            }
                                        }

                                        // A disconnect is ignored, so the screen stays on the
                                        // playback controls.
                                        override fun onDisconnect(serviceInfo: LelinkServiceInfo?, what: Int, extra: Int) {

                                        }
                                    });
                                    leLinkPlayer?.connect(info)  //连接设备

                                }
                                ll_item.addView(view)
                            }
                        }
                    }
                    // A non-empty result ends the search. For example, a list of 3 devices calls
                    // searchUpdate(true), which sets isStopSearch and stops browsing, so later
                    // callbacks are dropped. An empty list keeps the search running.
                    if (list.size > 0) {
                        searchUpdate(true)
                    }
                } else { //如果搜索失败，请检查手机设置
                    // Any resultCode other than 1 is treated as a failed search.
                    val toast = Toast.makeText(this@TouPingActivity, "设备搜索失败请检查您的网络设置", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
        mLelinkServiceManager.setOnBrowseListener(browserListener)

        mLelinkServiceManager.browse(0)
    }

    /**
     * With true, hides the progress bar, makes the hint tappable to restart the search, sets
     * isStopSearch and stops browsing. With false, shows progress, clears isStopSearch and browses
     * again, so the next result rebuilds the list.
     */
    fun searchUpdate(isSearchFinish: Boolean) {
        if (isSearchFinish) {

            progressBar.setVisible(false)
            tv_search_hint.text = "点击再次搜索"
            tv_search_hint.click {
                searchUpdate(false)
            }
            if (mLelinkServiceManager != null) {
                isStopSearch = true
                mLelinkServiceManager?.stopBrowse()
            }
        } else {

            progressBar.setVisible(true)
            tv_search_hint.text = "正在搜索设备"
            if (mLelinkServiceManager != null) {
                isStopSearch = false
                mLelinkServiceManager?.browse(0)
            }
        }

    }

    /**
     * Stops browsing and releases the player, so the SDK does not keep calling back into this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mLelinkServiceManager != null) {
            mLelinkServiceManager?.stopBrowse()
        }
        if (leLinkPlayer != null) {

            leLinkPlayer?.release()
        }
    }
}
