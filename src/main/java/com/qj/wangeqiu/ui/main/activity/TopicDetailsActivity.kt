/*
 * Shows one topic post with its comment list, and lets the user like, collect, follow the author,
 * share, report and open a comment screen. initData reads the topic id and starts two independent
 * requests: getDetails fills the header and resets the like and collect flags from the server, and
 * getCommentList loads comments into the adapter page by page. Like and collect taps flip a local
 * flag at once and schedule a delayed Runnable, which calls the server only if that flag still
 * differs from the last loaded detail and then reloads the detail. A CommentSuccess event reloads
 * page 1 of the comments and scrolls to the comment header; the EventBus registration made in
 * initView is undone in onDestroy.
 */
package com.qj.wangeqiu.ui.main.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.getH5Detials
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.CommentSuccess
import com.qj.wangeqiu.model.news.FriendDetails
import com.qj.wangeqiu.ui.news.activity.CommentTopicActivity
import com.qj.wangeqiu.ui.news.activity.CommentTopicReplyActivity
import com.qj.wangeqiu.ui.news.adapter.TopicCommentAdapter
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.ui.widget.callback.setTopicClick
import com.qj.wangeqiu.ui.widget.customview.NineGridLayout
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.ImageUtil
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import kotlinx.android.synthetic.main.act_topicdetails.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

/**
 * @describe 话题详情
 *
 */

@Route(path = "/module/topicdetails")
class TopicDetailsActivity : CommonBaseActivity() {

    /**
     * Like and collect states as shown on screen; they can differ from mDetail until the delayed
     * Runnable has synced them or getDetails has overwritten them.
     */
    var isUiZan: Boolean = false
    var isUiCollect: Boolean = false

    private lateinit var mCommentAdapter: TopicCommentAdapter
    /**
     * Read from the intent in initData; when null, most requests fall back to an empty id, while
     * the comment list uses "0".
     */
    var mId: String? = ""
    var mDetail: FriendDetails? = null
    /**
     * Comment page counter starting at 1; load-more increments it before requesting, and
     * CommentSuccess resets it to 1.
     */
    var mCommentPage: Int = 1

    override fun layoutId(): Int = R.layout.act_topicdetails

    override fun initView() {

        EventBusUtil.register(this)

        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }
        setRightIconId(R.mipmap.icon_topmore) {
            // Sharing needs the loaded detail for the nickname and topic_tag, so before getDetails
            // succeeds the icon does nothing.
            if (mDetail == null || mDetail!!.result == null)
                return@setRightIconId

            SharePopDialog(
                    mActivity, R.mipmap.app_logo,
                    H5Url.topicDietails.getH5Detials(mId ?: ""),
                    mDetail!!.result.userNickname + "发表的话题讨论",
                    SharePopDialog.getTopicShareContent(mDetail!!.result.topic_tag)
            ).show()
        }

        mCommentAdapter = TopicCommentAdapter()


        rv_comment.layoutManager = LinearLayoutManager(mActivity)
        rv_comment.setHasFixedSize(true)
        // Nested scrolling is turned off so the list moves with the enclosing scroll_view instead
        // of scrolling by itself.
        rv_comment.isNestedScrollingEnabled = false

        rv_comment.addItemDecoration(RVDividerHeightMargin(mActivity, 1, 2, true, color(R.color.dividerClolor)))

        // Opens the reply screen with the tapped comment item under the key "data".
        mCommentAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<CommentTopicReplyActivity>(Pair("data", mCommentAdapter.getItem(position)))
            overridePendingTransition(R.anim.activity_trans_top_in, R.anim.activity_null_anim)
        }

        rv_comment.adapter = mCommentAdapter


        // Shown inside ll_content_topic while the adapter holds no comments.
        mCommentAdapter.setEmptyView(R.layout.empty_comment, ll_content_topic)

        refresh_layout.setOnLoadMoreListener {
            mCommentPage++
            getCommentList()
        }


        title = ""


        tv_report.click {
            reportDialog()
        }

        // Opens the comment screen, passing the topic id under the key "newsId".
        rl_to_comment.LoginClick {
            startActivity<CommentTopicActivity>(Pair("newsId", mId))
        }

        // Debounce: each tap cancels the pending call and reschedules it 1000 ms later, so a burst
        // of taps sends at most one request. For example, two quick taps flip the flag back to the
        // server value, and the Runnable then sends nothing.
        rl_collection.LoginClick {
            isUiCollect = !isUiCollect
            rl_collection.removeCallbacks(mCollectionCall)
            rl_collection.postDelayed(mCollectionCall, 1000)

            iv_collection.isSelected = isUiCollect

            iv_collection.startAnimation(AnimationUtils.loadAnimation(this@TopicDetailsActivity, R.anim.anim_like))
        }

        ll_praise.LoginClick {
            isUiZan = !isUiZan
            ll_praise.removeCallbacks(mZanCall)
            ll_praise.postDelayed(mZanCall, 1000)

            iv_praise.isSelected = isUiZan
            ll_praise.isSelected = isUiZan

            iv_praise.startAnimation(AnimationUtils.loadAnimation(this@TopicDetailsActivity, R.anim.anim_like))
        }


    }


    /**
     * Sends a like toggle with type "3" only when the on-screen state differs from the loaded
     * isZan. On 200 or 201 it reloads the detail, which resets the flags from the server's answer.
     */
    private val mZanCall: Runnable by lazy {
        Runnable {
            if (mDetail == null || mDetail!!.result == null)
                return@Runnable

            if (isUiZan == mDetail!!.result.isZan)
                return@Runnable

            ApiManager.praiseContent(mId
                    ?: "", "3") { httpcode, _, _ ->
                if (httpcode == 200 || httpcode == 201) {
                    getDetails()
                }
            }

        }
    }

    /**
     * Same pattern as mZanCall for collecting, using newsCollect with type "2" and comparing
     * against the loaded isCollect.
     */
    private val mCollectionCall: Runnable by lazy {
        Runnable {
            if (mDetail == null || mDetail!!.result == null)
                return@Runnable

            if (isUiCollect == mDetail!!.result!!.isCollect)
                return@Runnable

            ApiManager.newsCollect(mId
                    ?: "", "2") { httpcode, _, _ ->
                if (httpcode == 200 || httpcode == 201) {
                    getDetails()
                }
            }
        }
    }

    /**
     * 举报
     */
    private fun reportDialog() {
        DialogUtils.showReportDialog(this@TopicDetailsActivity)
    }


    /**
     * Fired after a comment is posted: replaces the list with page 1 instead of appending.
     */
    @Subscribe
    fun CommentSuccess(event: CommentSuccess) {
        //评论页面加载
        mCommentPage = 1
        getCommentList()

        // Waits 1000 ms so the reload can lay out before scrolling to the comment header.
        scroll_view.postDelayed({
            scroll_view.smoothScrollTo(0, tv_hotcomment.top)
        }, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }


    override fun initData() {
        mId = intent.getStringExtra("id")

        getDetails()

        getCommentList()
    }

    /**
     * 设置评论数标题
     */
    fun setCommentNumber(title: String) {
        // The first four characters are set to 17dp and the remainder to 13dp. For "全部评论 12"
        // (length 7), indices 0–3 are 17dp and indices 4–6, the space and the digits, are 13dp.
        val style = SpannableString(title)
        style.setSpan(AbsoluteSizeSpan(17, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (title.length >= 5) {
            style.setSpan(AbsoluteSizeSpan(13, true), 4, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        tv_hotcomment.text = style

    }

    /**
     * Runs on each detail load and replaces the follow button's click handler. A tap posts a
     * follow toggle and marks the author followed only when the response action is "follow". When
     * the user is logged in, the button is hidden on the user's own post; otherwise a non-empty
     * check result marks the author as followed. When the user is logged out, no check is made.
     */
    private fun getIsFocus(mid: String?) {
        foucs_layout.LoginClick {
            ApiManager.postFocus(mid ?: "", func = { httpcode, _, data ->
                if (httpcode == 200) {
                    if (data != null) {
                        if (data.result.action == "follow") {//关注
                            foucs_layout.setFocus(true)
                        } else {
                            foucs_layout.setFocus(false)
                        }

                    }
                }
            })

        }
        if (UserManager.isLogin()) {
            if (UserManager.getUserId() == mid) {//自己
                foucs_layout.setVisible(false)
                return
            }
            ApiManager.getCheckFocus(mid ?: "", action = { httpcode, _, data ->
                if (httpcode == 200) {
                    if (data != null) {
                        if (!data.result.isNullOrEmpty()) {
                            foucs_layout.setFocus(true)
                        } else {
                            foucs_layout.setFocus(false)
                        }
                    }
                }
            })
        }

    }

    /**
     * 评论列表
     */
    private fun getCommentList() {
        // Page 1 replaces the adapter data and later pages append to it, with a null page appended
        // as an empty list. Any non-200 or null response just ends the load-more spinner.
        ApiManager.getTopicCommentList(mId ?: "0", "0", mCommentPage) { httpcode, _, data ->
            if (httpcode == 200 && data != null) {

                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(data.result.data)
                } else {
                    mCommentAdapter.addData(data.result.data ?: arrayListOf())
                }


                // With a total of 0 the header text is left unchanged.
                if (data.result.total > 0) {
                    setCommentNumber("全部评论 ${data.result.total}")
                }


                // Paging stops once the adapter holds as many items as total; for example, 25
                // loaded of 25 total disables load-more.
                if (mCommentAdapter.data.size >= data.result.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }

                mCommentAdapter.notifyDataSetChanged()
            } else {
                refresh_layout.finishLoadMore()
            }
        }
    }

    /**
     * 详情
     */
    private fun getDetails() {
        // Only a 200 response with data updates the screen; it overwrites isUiZan and isUiCollect,
        // which also discards any pending on-screen change that was not yet sent.
        ApiManager.getTopicDtails(mId ?: "") { httpcode, _, data ->
            if (httpcode == 200) {
                if (data != null) {
                    mDetail = data
                    isUiZan = data.result.isZan
                    isUiCollect = data.result.isCollect
                    iv_praise.isSelected = isUiZan
                    ll_praise.isSelected = isUiZan
                    iv_collection.isSelected = isUiCollect

                    iv_photo.withDefaltUserPhoto(data.result.userPicture)
                    val result = data.result
                    // Rebound on every load so the click uses the latest userId.
                    rl_user.click {
                        ArouterUtils.toPersonalActivity(result.userId)
                    }
                    getIsFocus(result.userId)



                    tv_name.text = data.result.userNickname

                    tv_time.text = data.result.created_at

                    // With a tag, the text is shown as "#tag#content", and the tag part is handled
                    // by setTopicClick.
                    if (data.result.topic_tag.isNullOrEmpty()) {
                        tv_content.text = data.result.contentWord
                    } else {
                        setTopicClick(tv_content, "#${data.result.topic_tag}#${data.result.contentWord}",
                                data.result.topic_tag, data.result.topicId ?: "")
                    }


                    //图片 单图
                    if (data.result.contentPic.isNullOrEmpty()) {
                        iv_single.setVisible(false)
                        ngrid_layout.setVisible(false)
                    } else if (data.result.contentPic!!.size == 1) {
                        iv_single.setVisible(true)
                        ImageUtil.loadImageSingleList(data.result.contentPic!![0], mActivity, iv_single)
                    } else {
                        ngrid_layout.setVisible(true)
                        ngrid_layout.setAdapter(NineGridLayout.NineGridAdapter(mActivity, data.result.contentPic))
                        // Opens the photo viewer at the tapped index over the full picture list.
                        ngrid_layout.setOnItemClickListerner { itemView, position ->
                            ArouterUtils.showPhoto(position, data.result.contentPic as ArrayList<String>)
                        }
                    }


                }
            }
        }
    }
}
