/*
 * Shows one video's detail screen: it plays the video, lists its comments page by page, and
 * handles like, collect, share, report and comment actions. initView registers for events and
 * wires the buttons, and initVideo reads the id from the intent and prepares the player options.
 * Then getVideoDetails fetches the detail, rebuilds the player with the real URL and starts
 * playback, while initComment and getCommentList fill the comment list. Like and collect taps
 * change flags that only the UI uses (isUiZan, isUiCollect) at once; a runnable posted one second
 * after the last tap syncs them with mDetail and the server. Lifecycle callbacks forward pause,
 * resume and release to whichever player is active, inline or full-window.
 */
package com.qj.wangeqiu.ui.news.activity

import android.content.res.Configuration
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.getH5Detials
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.model.event.CommentSuccess
import com.qj.wangeqiu.model.news.NewsCommentListBean
import com.qj.wangeqiu.model.news.VideoDetails
import com.qj.wangeqiu.ui.main.activity.MainActivity
import com.qj.wangeqiu.ui.news.adapter.NewCommentAdapter
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.with
import com.qj.wangeqiu.utils.withDefaultPhoto
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import kotlinx.android.synthetic.main.act_videodetails.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class VideoDetailsActivity : CommonBaseActivity() {

    private lateinit var mCommentAdapter: NewCommentAdapter
    private lateinit var imagethumb: ImageView
    /**
     * Set only in onPrepared; onDestroy releases the player only when this is true.
     */
    private var isPlay: Boolean = false
    private var isPause: Boolean = false
    /**
     * Replaced by the "id" intent extra in initVideo, so it can become null; calls therefore fall
     * back with ?: "" or ?: "0".
     */
    var mVideoId: String? = "0"
    /**
     * Empty until the detail arrives, so the first player build in initVideo has no real source.
     */
    var mVideoUrl: String? = ""
    private lateinit var gsyVideoOption: GSYVideoOptionBuilder

    /** 点赞 收藏防抖动参数  */
    private val mCollectionCall: Runnable by lazy{
        // Runs one second after the last collect tap. If the UI flag equals mDetail's flag, no
        // request is sent. For example, two quick taps flip isUiCollect back to its start value,
        // so nothing is sent.
        Runnable {
            mDetail?.let {
                if (isUiCollect == it.isCollect) return@Runnable
                ApiManager.newsCollect(mVideoId ?: "", "1") { code, msg, result ->
                    if (code == 200 || code == 201) {
                        // Both 200 and 201 count as success: the server state now matches the UI
                        // flag. On failure the icon goes back to the server state.
                        it.isCollect = !it.isCollect
                    } else {
                        isUiCollect = it.isCollect
                        iv_collection.isSelected = isUiCollect
                    }
                }
            }
        }
    }

    /**
     * Same debounce scheme as mCollectionCall, but for likes; iv_praise and ll_praise both mirror
     * isUiZan.
     */
    private val mZanCall: Runnable by lazy{
        Runnable {
            mDetail?.let {
                if (isUiZan == it.isZan) return@Runnable
                ApiManager.praiseContent(mVideoId ?: "",  "1") { code, msg, result ->
                    if (code == 200 || code == 201) {
                        // On success the server flag in mDetail is flipped to match isUiZan.
                        it.isZan = !it.isZan
                    } else {
                        // On failure both like views go back to the state mDetail last recorded.
                        isUiZan = it.isZan
                        iv_praise.isSelected = isUiZan
                        ll_praise.isSelected = isUiZan
                    }
                }
            }
        }
    }

    /**
     * Flags shown in the UI, which can differ from mDetail until the delayed runnable reconciles
     * them.
     */
    private var isUiCollect: Boolean = false
    private var isUiZan: Boolean = false
    /**
     * Null until getVideoDetails succeeds; until then, share and both debounce runnables do
     * nothing.
     */
    var mDetail: VideoDetails.Result? = null

    //评论页码
    var mCommentPage: Int = 1

    override fun layoutId() = R.layout.act_videodetails

    override fun initData() {

    }

    override fun initView() {


        // Needed for the CommentSuccess subscriber; onDestroy unregisters it.
        EventBusUtil.register(this)

        // Status bar setup errors are swallowed so the screen still opens.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }

        // The shortcut to MainActivity appears only when three or more instances of this activity
        // are open.
        if (AcManage.getAppManager().SameActivitySize(VideoDetailsActivity::class.java) >= 3) {
            tv_tomain.setVisible(true)
            tv_tomain?.click {
                startActivity<MainActivity>()
            }
        }

        // The loading overlay stays until a detail request succeeds, then hides one second later.
        rl_loading.setVisible(true)
        iv_loading.with(R.drawable.details_loading)
        // Pull-to-refresh is off; only load-more pages the comments.
        refresh_layout.setEnableRefresh(false)

        tv_report.click {
            DialogUtils.showReportDialog(this)
        }
        rl_to_comment.LoginClick {
            startActivity<CommentNewsActivity>("newsId" to mVideoId, "type" to "1")
        }

        // Shares with the cover image when it is non-empty, otherwise with the app logo.
        iv_right.click {

            mDetail?.let {
                if (it.cover.isNotEmpty()) {
                    SharePopDialog(mActivity, it.cover, getH5Detials(H5Url.videoDetails, mVideoId ?: "0"), it.title,
                            SharePopDialog.getNewsShareContent(it.title)).showReport(true)
                            .show()

                } else {
                    SharePopDialog(mActivity, R.mipmap.app_logo, getH5Detials(H5Url.videoDetails, mVideoId ?: "0"), it.title,
                            SharePopDialog.getNewsShareContent(it.title)).showReport(true)
                            .show()


                }
            }

        }
        // Order matters: initVideo sets mVideoId and gsyVideoOption before getVideoDetails uses
        // them, and initComment creates the lateinit adapter before getCommentList fills it.
        initVideo()
        getVideoDetails()

        initComment()
        getCommentList()

//        点赞
        ll_praise.LoginClick {
            doZan()
        }
//        收藏
        rl_collection.LoginClick {
            isUiCollect = !isUiCollect
            // Cancelling the pending runnable and posting it again means only the last tap within
            // one second triggers a sync.
            rl_collection.removeCallbacks(mCollectionCall)
            rl_collection.postDelayed(mCollectionCall, 1000)
            iv_collection.isSelected = isUiCollect



            iv_collection.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like))
        }


    }

    private fun initVideo() {
        mVideoId = intent.getStringExtra("id")
        // An empty thumbnail is created here; getVideoDetails loads the cover into it later.
        imagethumb = ImageView(this)
        imagethumb.scaleType = ImageView.ScaleType.CENTER_CROP
        video_view.titleTextView.visibility = View.GONE
        gsyVideoOption = GSYVideoOptionBuilder()
        // The builder is kept in a field so getVideoDetails can set the URL and build onto the
        // same view again.
        gsyVideoOption.setThumbImageView(imagethumb)
                .setRotateViewAuto(false)
                .setNeedLockFull(true)
                .setAutoFullWithSize(true)
                .setUrl(mVideoUrl)
                .setShrinkImageRes(R.mipmap.video_shrink)
                .setEnlargeImageRes(R.mipmap.video_enlarge)
                .setShowFullAnimation(false)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        isPlay = true

                    }

                    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)

                    }

                    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)

                    }
                }).build(video_view)


        video_view.fullscreenButton.click {
            video_view.startWindowFullscreen(this, true, true)
        }

        // Goes through onBackPressed, which first leaves the full-window player if one is showing.
        video_view.backButton.click {
            onBackPressed()
        }
    }

    /**
     * 点赞
     */
    private fun doZan() {
        // Flips the shown like state at once and defers the server call with the same one-second
        // debounce as collect.
        isUiZan = !isUiZan
        ll_praise.removeCallbacks(mZanCall)
        ll_praise.postDelayed(mZanCall, 1000)
        iv_praise.isSelected = isUiZan
        ll_praise.isSelected = isUiZan

        iv_praise.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like))

    }

//    评论成功
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun CommentSuccess(event: CommentSuccess) {
        // Resetting to page 1 makes the reload replace the list instead of appending to it.
        mCommentPage = 1
        getCommentList()
        // The scroll to the comment header fires one second later, whether or not the reload has
        // finished.
        scroll_view.postDelayed({
            scroll_view.smoothScrollTo(0,tv_hotcomment.top)
        },1000)

    }

    override fun onStop() {
        super.onStop()


    }
    override fun onBackPressed() {
        // When a full-window player was closed, the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    private fun initComment() {
        rv_comment.layoutManager = LinearLayoutManager(mActivity)
        rv_comment.setHasFixedSize(true)
        // Nested scrolling is off so the list moves with scroll_view instead of scrolling by
        // itself.
        rv_comment.isNestedScrollingEnabled = false
        mCommentAdapter = NewCommentAdapter()
        rv_comment.addItemDecoration(RVDividerHeightMargin(mActivity, 1, 2, true, color(R.color.dividerClolor)))
        mCommentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i:
                                          Int) {
                when (view.id) {
                    R.id.iv_userphoto -> {
                        // Opens the commenter's profile by casting the tapped item to DataItem and
                        // passing its userId.
                        ArouterUtils.toPersonalActivity((mCommentAdapter.data.get(i) as NewsCommentListBean.DataItem).userId)

                    }

                }
            }

        })

        rv_comment.adapter = mCommentAdapter
        mCommentAdapter.setEmptyView(R.layout.empty_comment, ll_videocontent)


        refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page number is advanced before the request, so getCommentList fetches the
                // next page.
                mCommentPage++
                getCommentList()
            }

        })
    }

    private fun getCommentList() {

        ApiManager.getNewsCommentList(mVideoId ?: "", "1", "0", mCommentPage) { code, s, result ->
            if (code == 200 && result != null) {
                // Page 1 replaces the data; later pages append, with a null list treated as empty.
                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(result.result.data)
                } else {
                    mCommentAdapter.addData(result.result.data ?: arrayListOf())
                }

                // When total is 0, the header keeps its previous text.
                if (result.result.total > 0) { //评论大于0
                    setCommentNumber("全部评论 " + result.result.total)
                }
                // Stops load-more once the loaded count reaches total. For example, with a total
                // of 25, 20 loaded calls finishLoadMore, and 25 loaded ends paging.
                if (mCommentAdapter.data.size >= result.result.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }
                mCommentAdapter.notifyDataSetChanged()

            } else {
                // Any failure just ends the load-more animation.
                refresh_layout.finishLoadMore()
            }

        }
    }

    override fun onPause() {
        // Pauses the active player (full-window or inline) before super.onPause.
        getCurPlay().onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        getCurPlay().onVideoResume(false)
        super.onResume()
        isPause = false
    }

    override fun onDestroy() {
        super.onDestroy()

        // The player is released only if it ever reached onPrepared.
        if (isPlay) {
            getCurPlay().release()
        }

        EventBusUtil.unregister(this)

    }

    /**
     * Returns the full-window player while one exists, otherwise the inline video_view.
     */
    private fun getCurPlay(): GSYVideoPlayer {
        return if (video_view.fullWindowPlayer != null) {
            video_view.fullWindowPlayer
        } else video_view
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

    }

    private fun getVideoDetails() {
        ApiManager.getVideoDetails(mVideoId ?: "0") { code, msg, details ->
            if (code == 200 && details != null && details.result != null) {

                //更新ui
                rl_loading.postDelayed({
                        rl_loading.setVisible(false)
                }, 1000)

                mDetail = details?.result
                // Seeding the UI flags from the server keeps the debounce runnables from sending
                // until the user actually toggles.
                isUiCollect = details.result.isCollect
                iv_collection.isSelected = isUiCollect
                isUiZan = details.result.isZan
                iv_praise.isSelected = isUiZan
                ll_praise.isSelected = isUiZan


                rl_bottom_comment.setVisible(true)

                details.result?.let {

                    mVideoUrl = it.videoPath
                    // Rebuilds the player with the fetched path before startPlayLogic, since the
                    // first build had an empty URL.
                    gsyVideoOption.setUrl(mVideoUrl).build(video_view)

                    withDefaultPhoto(imagethumb, it.cover, R.mipmap.icon_default_photo)

                    video_view.startPlayLogic()
                    tv_title.text = it.title
                    tv_auther.text = it.mediaName
                    // A datetime of 0 hides the time. Otherwise the value is multiplied by 1000
                    // before formatting, so 1600000000 becomes 1600000000000.
                    if (details.result.datetime != 0L) {
                        tv_time.setVisible(true)
                        tv_time.text = DateUtil.getTime(details.result.datetime * 1000)
                    } else {
                        tv_time.setVisible(false)
                    }



                }

            }
        }
    }

    /**
     * 设置评论数量
     */
    private fun setCommentNumber(title: String) {
        val string = SpannableString(title)
        // The first four characters get 17sp and the rest 13sp. In "全部评论 25", "全部评论" is 17sp and "
        // 25" is 13sp. The title needs at least four characters for the first span.
        string.setSpan(AbsoluteSizeSpan(17, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if(title.length>=5){
            string.setSpan(AbsoluteSizeSpan(13, true), 4, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        tv_hotcomment.text = string
    }
}
