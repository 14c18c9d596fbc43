/*
 * Runs the match-details screen. It loads one match by the "matchId" extra, fills the header, and
 * picks which play button to offer. It plays a live stream or a paid replay in video_view, and the
 * viewer can switch between two live lines. Below the header, a tab strip and pager hold the chat,
 * lineup, analysis and topic pages. A chat input bar appears only on the chat page once the chat
 * connection is up. The lifecycle callbacks pause, resume and release whichever player is showing.
 */
package com.qj.wangeqiu.ui.main.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.common.FragmentPageNoDestroyAdapter
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.EventBusUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.common.PublicConstants
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.ChatRoomConnectEvent
import com.qj.wangeqiu.model.event.LineupData
import com.qj.wangeqiu.model.news.MatchDetails
import com.qj.wangeqiu.ui.news.fragment.LineupFragment
import com.qj.wangeqiu.ui.news.fragment.MatchDataAnalysisFragment
import com.qj.wangeqiu.ui.news.fragment.MatchDetailsPlanFragment
import com.qj.wangeqiu.ui.news.fragment.MatchDetailsTopicListFragment
import com.qj.wangeqiu.ui.user.activity.MatchInviteActivity
import com.qj.wangeqiu.ui.user.fragment.ChatRoomFragment
import com.qj.wangeqiu.ui.widget.CustomPopWindow
import com.qj.wangeqiu.ui.widget.customview.ColorFlipPagerTitleView
import com.qj.wangeqiu.ui.widget.customview.LiveDetailsVideoView
import com.qj.wangeqiu.utils.RongUtils
import com.qj.wangeqiu.utils.withDefaultPhoto
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import kotlinx.android.synthetic.main.act_playdetails.*
import kotlinx.android.synthetic.main.popwindow_liveselect.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

@Route(path = "/module/playdetails")
class MatchDetailsActivity : CommonBaseActivity() {

    /**
     * Replaced by a fresh builder on every initVideo call, so switching lines or starting a replay
     * rebuilds the player options from scratch.
     */
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder
    /**
     * True between onPause and onResume; only this class's lifecycle methods write it.
     */
    private var isPause: Boolean = false
    /**
     * Assigned only in initLiveLinePopwindow, before the two row listeners that dismiss it can
     * run.
     */
    private lateinit var mCustomPopWindow: CustomPopWindow
    /**
     * Null until getMatchDetails succeeds. Until then the play-hint and cast handlers get null
     * checks, so the play button does nothing and touping passes an empty url and a null id.
     */
    var mDetails: MatchDetails? = null
    /**
     * Remembers which live line is playing (true for commentUrl, false for liveUrl), so the line
     * popup can highlight the current choice.
     */
    private var isVideoGirlLiveNow = true

    /**
     * Tab titles read by index in the navigator adapter. initData replaces this with a five-entry
     * array when PublicConstants.openPlan is set, and a four-entry one otherwise.
     */
    var mTitleDataList = arrayOf("聊天室", " 阵容", "分析", "指数", "话题")

    /**
     * Interval in milliseconds handed to the send throttle. getChatWaitConfig overwrites it with
     * the configured seconds times 1000, so a value of "30" gives 30000.
     */
    private var sendTime = 60000

    override fun layoutId(): Int = R.layout.act_playdetails

    /**
     * Shared across instances. isGirlLive comes from the match data (commentStatus == 2). isLive
     * is true for a live stream and false once a replay starts.
     */
    companion object {
        var isGirlLive: Boolean = false
        var isLive = true
    }

    /**
     * Subscribes to events first so ChatRoomConnectEvent can reach this activity, then wires the
     * back, send, play and cast controls.
     */
    override fun initView() {
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.toolbarcolor))
        iv_back.click {
            onBackPressed()
        }


        // Runs sendMsg through LoginClick rather than a plain click listener.
        LoginClick(tv_send) {
            sendMsg()
        }

        tv_playhint.click {
            // A live stream wins when liveUrl is set and liveStatus is 2. It starts on the line
            // chosen by isGirlLive and only then wires the inline line-select button.
            if (!mDetails?.result?.liveUrl.isNullOrEmpty() && mDetails?.result?.liveStatus == 2) {
                isLive = true
                isVideoGirlLiveNow = isGirlLive
                selectVideoLine(isGirlLive)
                val liveUrlButton = video_view.findViewById<ImageView>(R.id.iv_live_select)
                liveUrlButton.click {
                    initLiveLinePopwindow()
                }
            } else if (!mDetails?.result?.vodUrl.isNullOrEmpty() && mDetails?.result?.matchStatus == 8) {
                //视频回放  消耗金币 点了就消耗
                ApiManager.consumeMoney(mDetails?.result?.id ?: "0", "7") { code, msg, t ->
                    if (code == 200) {
                        // Only reached after consumeMoney reports 200; any other code shows its
                        // message and nothing plays.
                        isLive = false
                        showVideoBar()
                        initVideo(mDetails?.result?.vodUrl ?: "")
                    } else {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // The inline cast button is wired once here. The full-screen player gets its own listener
        // in onEnterFullscreen.
        val castButton = video_view.findViewById<ImageView>(R.id.iv_touping)
        castButton.click {
            touping()
        }

    }


    //切换直播线路
    internal fun selectVideoLine(isGirl: Boolean) {
        // true plays commentUrl and false plays liveUrl; a missing URL becomes an empty string
        // passed to initVideo.
        if (isGirl) {
            initVideo(mDetails?.result?.commentUrl ?: "")
        } else {
            initVideo(mDetails?.result?.liveUrl ?: "")
        }
    }

    /**
     * Cast target follows the same priority as the play button: the live URL when live, else the
     * replay when matchStatus is 8, else an empty string. The match id is passed along with it.
     */
    internal fun touping() {
        var url = if (!mDetails?.result?.liveUrl.isNullOrEmpty() && mDetails?.result?.liveStatus == 2) {
            mDetails?.result?.liveUrl ?: ""
        } else if (!mDetails?.result?.vodUrl.isNullOrEmpty() && mDetails?.result?.matchStatus == 8) {
            mDetails?.result?.vodUrl ?: ""
        } else {
            ""
        }

        startActivity<TouPingActivity>("url" to url, "id" to mDetails?.result?.id)
    }

    /**
     * 显示进度条
     */
    internal fun showVideoBar() {
        // Only the replay path shows the seek bar, progress bar and time labels, because live
        // streams have no fixed length.
        video_view.findViewById<SeekBar>(R.id.progress).visibility = View.VISIBLE
        video_view.findViewById<ProgressBar>(R.id.bottom_progressbar).visibility = View.VISIBLE
        video_view.findViewById<TextView>(R.id.current).visibility = View.VISIBLE
        video_view.findViewById<TextView>(R.id.total).visibility = View.VISIBLE
    }

    /**
     * If the player is in full screen, back only leaves full screen; otherwise the activity
     * handles it normally.
     */
    override fun onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    /**
     * 播放
     */
    internal fun initVideo(mUrl: String) {

        // Called again for each line switch and the replay, each time rebuilding the options and
        // restarting playback with the new URL.
        video_view.setVisible(true)

        video_view.titleTextView.visibility = View.GONE

        gsyVideoOption = GSYVideoOptionBuilder()
        gsyVideoOption.setRotateViewAuto(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(true)
                .setUrl(mUrl)
                .setShrinkImageRes(R.mipmap.video_shrink)
                .setEnlargeImageRes(R.mipmap.video_enlarge)
                .setShowFullAnimation(false)//全屏动画
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                    }

                    // The code treats objects[1] as the full-screen player. Its line-select and
                    // cast buttons get their listeners here because the ones set on video_view
                    // don't carry over.
                    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        var fullPlayer = objects[1] as LiveDetailsVideoView
                        val liveUrlButton = fullPlayer.findViewById<ImageView>(R.id.iv_live_select)
                        liveUrlButton.click {
                            initLiveLinePopwindow()
                        }

                        val castButton = fullPlayer.findViewById<ImageView>(R.id.iv_touping)
                        castButton.click {
                            touping()
                        }

                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                    }
                })
                .build(video_view)
        // Playback starts right after build, so the URL must already be set in the options.
        video_view.startPlayLogic()

        // Enters the library's window full screen, which in turn triggers onEnterFullscreen above.
        video_view.fullscreenButton.click {
            video_view.startWindowFullscreen(this, true, true)
        }

        video_view.backButton.click {
            onBackPressed()
        }

    }

    /**
     * 当前使用的播放
     */
    private fun getCurPlay(): GSYVideoPlayer {
        // Returns the full-screen player while one exists, otherwise the inline view. This lets
        // pause, resume and release act on whichever player is on screen.
        return if (video_view.fullWindowPlayer != null) {
            video_view.fullWindowPlayer
        } else video_view
    }


    /**
     * Builds a new popup on each tap. The current line's label and icon are preselected from
     * isVideoGirlLiveNow.
     */
    internal fun initLiveLinePopwindow() {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.popwindow_liveselect, null)
        if (isVideoGirlLiveNow) {
            contentView.tv_girl.isSelected = true
            contentView.iv_girl.isSelected = true
        } else {
            contentView.tv_souce.isSelected = true
            contentView.iv_souce.isSelected = true
        }
        // measure(0, 0) fills in measured width and height before the popup shows, which the
        // offsets below depend on.
        contentView.measure(0, 0)
        //创建并显示popWindow
        mCustomPopWindow = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(false)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAsDropDown(video_view.findViewById<ImageView>(R.id.iv_live_select), -contentView.getMeasuredWidth(), -contentView.getMeasuredHeight() / 2)

        // Picking a row stores the choice, restarts playback on that line through selectVideoLine,
        // and closes the popup.
        contentView.ll_girl.click {
            isVideoGirlLiveNow = true
            selectVideoLine(isVideoGirlLiveNow)
            mCustomPopWindow.dissmiss()
        }

        contentView.ll_souce.click {
            isVideoGirlLiveNow = false
            selectVideoLine(isVideoGirlLiveNow)
            mCustomPopWindow.dissmiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChatRoomConnectEvent(event: ChatRoomConnectEvent) {
        // Like the page listener, the bar shows only on the chat page (index 0).
        rl_comment.setVisible(RongUtils.rongyYunConnect && view_pager.currentItem == 0)
    }

    /**
     * The player pauses before the base call, and isPause is flagged after it.
     */
    override fun onPause() {
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    /**
     * onVideoResume(false) resumes the current player before the base activity resumes.
     */
    override fun onResume() {
        getCurPlay().onVideoResume(false)
        super.onResume()
        isPause = false
    }

    /**
     * Releases whichever player is current and unsubscribes, which matches the register in
     * initView.
     */
    override fun onDestroy() {
        super.onDestroy()

        getCurPlay().release()
        EventBusUtil.unregister(this)

    }

    /**
     * Filled from the intent in initData before the fragments and requests use it; a missing extra
     * leaves it null.
     */
    private var mMatchId: String? = ""

    /**
     * Order matters. mMatchId must be read before initFragmentData bundles it and getMatchDetails
     * sends it, and mTitleDataList must be chosen before the navigator adapter reads its size.
     */
    override fun initData() {
        mMatchId = intent.getStringExtra("matchId")
        if (PublicConstants.openPlan) {
            mTitleDataList = arrayOf("聊天室", " 阵容", "分析", "指数", "话题")
        } else {
            mTitleDataList = arrayOf("聊天室", " 阵容", "指数", "话题")
        }
        initFragmentData()
        getMatchDetails()
        getChatWaitConfig()
        connectRongyun()
    }


    /**
     * Failure or a null bean keeps the 60000 ms default.
     */
    private fun getChatWaitConfig() {
        ApiManager.getAppConfigData("chatwait") { state, msg, bean ->
            if (state == 200) {
                if (bean != null) {
                    sendTime = bean.result.value.toInt() * 1000
                }
            }
        }
    }


    /**
     * Asks for a token only when not yet connected. A null token result is passed to connect as an
     * empty string.
     */
    private fun connectRongyun() {
        if (!RongUtils.rongyYunConnect) {
            ApiManager.getRongyunToken { state, msg, bean ->
                if (state == 200) {
                    if (bean != null) {
                        RongUtils.connect(bean.result ?: "")
                    }
                }
            }
        }
    }

    /**
     * Every fragment gets the same Bundle instance carrying matchId. The pager holds five
     * fragments with openPlan and four without, the same counts as mTitleDataList, and tabs map to
     * pages by index.
     */
    private fun initFragmentData() {
        val fragmentData = ArrayList<Fragment>()
        val bundle = Bundle()
        bundle.putString("matchId", mMatchId)

        val chatFragment = ChatRoomFragment()  //聊天室
        chatFragment.arguments = bundle

        val lineUpFragment = LineupFragment()  //阵容
        lineUpFragment.arguments = bundle

        val planFragment = MatchDetailsPlanFragment()
        planFragment.arguments = bundle

        val analysisFragment = MatchDataAnalysisFragment() //数据分析
        analysisFragment.arguments = bundle

        val topicFragment = MatchDetailsTopicListFragment()  //话题
        topicFragment.arguments = bundle

        fragmentData.add(chatFragment)
        fragmentData.add(lineUpFragment)
        if (PublicConstants.openPlan) {
            fragmentData.add(planFragment)
        }
        fragmentData.add(analysisFragment)
        fragmentData.add(topicFragment)
        view_pager.adapter = FragmentPageNoDestroyAdapter(supportFragmentManager, fragmentData)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // While connected, the input bar shows only on page 0. When not connected, paging
            // leaves its visibility untouched.
            override fun onPageSelected(position: Int) {
                if (RongUtils.rongyYunConnect) {
                    rl_comment.setVisible(position == 0)
                }
            }
        })
        val commonNavigator = CommonNavigator(this)
        // Tab titles come from mTitleDataList by index. Tapping a title moves the pager to the
        // same index, and ViewPagerHelper keeps the strip in step with swipes.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleDataList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.themecolor))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.text = mTitleDataList[index]
                simplePagerTitleView.textSize = 15f
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black))
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.themecolor))
                simplePagerTitleView.setOnClickListener { view_pager.currentItem = index }
                return simplePagerTitleView
            }
        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, view_pager)
    }


    /**
     * Checks run in order: empty text, then a mute flag of 1, then the send-interval throttle. A
     * true result from matchTimeDouble drops the send silently. A null user name falls back to
     * "自己" and a null match id to an empty string.
     */
    private fun sendMsg() {
        if (et_content.isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (UserManager.getMessageStatus() == 1) {
            Toast.makeText(this, "你被禁止发言", Toast.LENGTH_SHORT).show()
            return
        }

        if (ClickUtils.matchTimeDouble(sendTime)) {
            return
        }

        RongUtils.putChatRoomMsg(et_content, et_content.content(), UserManager.getName() ?: "自己", mMatchId
                ?: "")
    }

    /**
     * A null mMatchId is sent as "0". On code 200 with data, it stores mDetails, which the play
     * and cast handlers read later, then fills the header.
     */
    private fun getMatchDetails() {
        ApiManager.getMatchIDDeatils(mMatchId ?: "0") { code, message, details ->
            if (code == 200 && details != null) {
                mDetails = details
                var result = details.result
                //设置头像
                iv_host_photo.withDefaultPhoto(result.hostLogo, R.mipmap.app_logo)
                iv_guest_photo.withDefaultPhoto(result.guestLogo, R.mipmap.app_logo)
                iv_host_small_photo.withDefaultPhoto(result.hostLogo, R.mipmap.app_logo)
                iv_guest_small_photo.withDefaultPhoto(result.guestLogo, R.mipmap.app_logo)
                tv_host_name.text = result.hostTeam
                tv_guest_name.text = result.guestTeam
                // Stored in the companion so the play button starts on the matching line.
                isGirlLive = result.commentStatus == 2
                tv_header_title.text = "${result.hostTeam} VS ${result.guestTeam}"
                // Posted with postSticky so the lineup page can get the team names and logos
                // whatever order it starts in.
                EventBusUtil.postSticky(LineupData(result.hostTeam, result.guestTeam, result.hostLogo, result.guestLogo))

                // substring(11, 16) takes the five characters at indices 11 to 15, so matchTime
                // needs at least 16 characters.
                tv_time.text = "${result.eventName} ${result.matchTime.substring(11, 16)}"
                tv_score.text = "VS"

                iv_share.click {
                    mActivity.startActivity<MatchInviteActivity>("data" to details.result)
                }

                ll_red.click {  //红方
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.host_id))
                }

                ll_blue.click {  //蓝方
                    startActivity<DataWebViewActivity>("url" to H5Url.getSoccerDetails(result.guest_id))
                }

                // tv_error is hidden first and then re-shown per status. Statuses 2 to 8 replace
                // the "VS" placeholder with result.score. A status outside 0–13 leaves tv_error
                // hidden and "VS" shown.
                tv_error.setVisible(false)
                when (result.matchStatus) {
                    0 -> {                         //比赛异常
                        tv_error.setVisible(true)
                        tv_error.text = "比赛异常"
                    }
                    1 -> {                         //未开始
                        tv_error.text = "未开始"
                        tv_error.setVisible(true)
                    }
                    2 -> {                         //上半场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "上半场"
                    }
                    3 -> {                        //中场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "中场"
                    }
                    4 -> {                         //下半场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "下半场"
                    }
                    5 -> {                      //加时赛
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"
                    }
                    6 -> {                         //加时赛
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "加时赛"

                    }
                    7 -> {                         //点球决战
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        tv_error.setVisible(true)
                        tv_error.text = "点球决战"
                    }
                    8 -> {                        //完场
                        tv_score.setVisible(true)
                        tv_score.text = result.score
                        // A finished match offers the replay button when vodUrl is present, the
                        // same condition the play handler checks along with matchStatus 8.
                        if (!result.vodUrl.isNullOrEmpty()) {
                            tv_playhint.setVisible(true)
                            tv_playhint.text = "视频回放"
                        } else {
                            tv_error.setVisible(true)
                            tv_error.text = "完场"
                        }
                    }
                    9 -> {                          //推迟
                        tv_error.setVisible(true)
                        tv_error.text = "推迟"

                    }
                    10 -> {                         //中断
                        tv_error.setVisible(true)
                        tv_error.text = "中断"
                    }
                    11 -> {                //腰斩
                        tv_error.setVisible(true)
                        tv_error.text = "腰斩"
                    }
                    12 -> {               //取消
                        tv_error.setVisible(true)
                        tv_error.text = "取消"
                    }
                    13 -> {                        //待定
                        tv_error.setVisible(true)
                        tv_error.text = "待定(预约)"
                    }
                }

                // Runs after the status switch, so an active stream overrides it. For example,
                // matchStatus 2 with liveStatus 2 keeps the score but hides "上半场" and shows the
                // live button.
                if (!result.liveUrl.isNullOrEmpty() && result.liveStatus == 2) {
                    tv_playhint.setVisible(true)
                    tv_playhint.text = "直播观看"
                    tv_error.setVisible(false)
                }
            }
        }

    }


}
