/*
 * Shows a match-sharing screen for the MatchDetails.Result passed in the intent, with the host and
 * guest teams, time, status and an invite QR code. initView registers the activity on EventBus and
 * draws the QR code, and onDestroy unregisters it. initData fills the views from the match, wires
 * the save button to a share dialog and posts a LineupData event. While registered, a
 * ShareEventSavePhoto event writes a screenshot of ll_copy_image to a new file, asks the media
 * scanner to index it and shows a toast.
 */
package com.qj.wangeqiu.ui.user.activity

import android.widget.ImageView
import android.widget.Toast
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.getQRBitmapFromUrl
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.FileUtils
import com.kotlin.basiclib.utils.SingleMediaScanner
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.LineupData
import com.qj.wangeqiu.model.event.ShareEventSavePhoto
import com.qj.wangeqiu.model.news.MatchDetails
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.utils.ScreenShotUtils
import com.qj.wangeqiu.utils.withDefaultPhoto
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.act_match_invite.*
import org.greenrobot.eventbus.Subscribe

class MatchInviteActivity :CommonBaseActivity (){
    override fun layoutId(): Int {
       return R.layout.act_match_invite
    }

    override fun initView() {
        whiteStatuBar(rl_head)
        setTitle("分享比赛")
        EventBusUtil.register(this)
        // The QR code encodes the same invite URL that the share dialog later receives, so both
        // routes point to one link.
        findViewById<ImageView>(R.id.iv_QRcode).setImageBitmap( getQRBitmapFromUrl(UserManager.getInviteUrl()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, paired with register in initView, keeps the bus from holding or
        // calling this activity after it is destroyed.
        EventBusUtil.unregister(this)
    }
    /**
     * EventBus dispatches by the parameter type, not the method name. With no threadMode given,
     * the handler runs on the posting thread, so its view and toast work relies on the event being
     * posted from the main thread.
     */
    @Subscribe()//接收保存事件
    fun ShareEventSavePhoto(event: ShareEventSavePhoto) {
        // The millisecond timestamp in front of "match_share.jpg", with no separator, gives each
        // save its own file name, so repeated saves do not overwrite each other.
        val photoPath = FileUtils.getAppFilePath() + System.currentTimeMillis() + "match_share.jpg"

        ScreenShotUtils.loadBitmapFromView(ll_copy_image,  photoPath);
        // The scan runs only after the bitmap has been written, so the scanner finds the file. The
        // finish callback is empty, so the toast below does not wait for the scan.
        SingleMediaScanner(this, photoPath, object : SingleMediaScanner.ScanListener {
            override fun onScanFinish() {

            }
        })
        tv_save.setBackgroundResource(R.drawable.background_solid_ccc_50corner)

        var toast = Toast.makeText(
            this,
            "保存成功,前往相册查看",
            Toast.LENGTH_SHORT
        )
        toast.show()
    }

    private var mDetails: MatchDetails.Result? = null
    override fun initData() {
        // The caller must put a MatchDetails.Result under "data". The cast is to a non-null type,
        // so a missing extra throws here instead of reaching the let block.
        mDetails = intent.getSerializableExtra("data") as MatchDetails.Result
        mDetails?.let {
            tv_save.click {
                val shareDialog = SharePopDialog(
                    mActivity,
                    R.mipmap.app_logo,
                    UserManager.getInviteUrl(),
                    "${it.hostTeam} VS ${it.guestTeam} 的比赛",
                    SharePopDialog.getMatchShareContent("${it.hostTeam} VS ${it.guestTeam} 的比赛")
                )
                shareDialog.setUmShareListener(object: UMShareListener {
                    override fun onStart(p0: SHARE_MEDIA?) {
                        // The call is made when sharing starts, so it runs on every attempt,
                        // including ones later cancelled or failed, whose callbacks do nothing.
                        ApiManager.shareMatch()
                    }

                    override fun onResult(p0: SHARE_MEDIA?) {
                    }

                    override fun onCancel(p0: SHARE_MEDIA?) {
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                    }
                })
                shareDialog.showSaveImage(true).show()
            }
            iv_host_photo.withDefaultPhoto(it.hostLogo,R.mipmap.app_logo)
            iv_guest_photo.withDefaultPhoto(it.guestLogo,R.mipmap.app_logo)

            tv_host_name.text =it.hostTeam
            tv_guest_name.text = it.guestTeam
            setTitle("${it.hostTeam} VS ${it.guestTeam}")
            // Sends the team names and logos to any EventBus subscriber.
            EventBusUtil.post(LineupData(it.hostTeam,it.guestTeam, it.hostLogo, it.guestLogo))

            // For a "yyyy-MM-dd HH:mm:ss" string, characters 5 to 15 give "MM-dd HH:mm", dropping
            // the year and seconds. A string shorter than 16 characters throws.
            tv_time.text = "${it.eventName} ${it.matchTime.substring(5,16)}"
            // "VS" is the default. Only statuses 2 to 8 replace it with the score.
            tv_score.text = "VS"
            // The label starts hidden so that each branch decides whether it appears. A status
            // outside 0 to 13 leaves it hidden.
            tv_error.setVisible(false);
            when (it.matchStatus) {
                0 ->// 比赛异常
                {
                    tv_error.setVisible(true);
                    tv_error.text = "比赛异常"
                }
                1 -> // 未开始
                {
                    tv_error.text = "未开始"
                    tv_error.setVisible(true);

                }
                2 -> // 上半场
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "上半场"

                }
                3 -> // 中场
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "中场"
                }
                4 -> // 下半场
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "下半场"
                }
                5 -> // 加时赛
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "加时赛"
                }
                // Statuses 5 and 6 show the same label.
                6 -> // 加时赛
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "加时赛"
                }
                7 -> // 点球决战
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    tv_error.setVisible(true);
                    tv_error.text = "点球决战"
                }
                8 -> // 完场
                {
                    tv_score.setVisible(true);
                    tv_score.text = it.score;
                    // A finished match with a replay URL shows the replay hint in place of the
                    // finished label.
                    if (!it.vodUrl.isNullOrEmpty()){
                        tv_playhint.setVisible(true);
                        tv_playhint.text = "视频回放";
                    }else{
                        tv_error.setVisible(true);
                        tv_error.text = "完场"
                    }
                }
                9 -> // 推迟
                {
                    tv_error.setVisible(true);
                    tv_error.text = "推迟"
                }
                10 -> // 中断
                {
                    tv_error.setVisible(true);
                    tv_error.text = "中断"
                }
                11 -> // 腰斩
                {
                    tv_error.setVisible(true);
                    tv_error.text = "腰斩"
                }
                12 -> // 取消
                {
                    tv_error.setVisible(true);
                    tv_error.text = "取消"
                }
                13 -> // 待定
                {
                    tv_error.setVisible(true);
                    tv_error.text = "待定(预约)"
                }
            }
            // 直播信号
            if (!it.liveUrl.isNullOrEmpty() && it.liveStatus == 2) {
                // This check runs after the when block, so a live URL with liveStatus 2 overrides
                // whatever status label or replay hint the branches set.
                tv_playhint.setVisible(true);
                tv_playhint.text = "直播观看";
                tv_error.setVisible(false);
            }
        }
    }
}
