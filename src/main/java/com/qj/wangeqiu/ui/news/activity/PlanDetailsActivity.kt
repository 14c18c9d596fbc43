package com.qj.wangeqiu.ui.news.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.getH5Detials
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.CommentSuccess
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.model.news.PlanDetails
import com.qj.wangeqiu.ui.news.adapter.PlanCommentAdapter
import com.qj.wangeqiu.ui.widget.SharePopDialog
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import com.qj.wangeqiu.utils.withDefaultPhoto

import kotlinx.android.synthetic.main.act_plandetails.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

@Route(path = "/module/plandetails")
class PlanDetailsActivity : CommonBaseActivity() {


    /**
     * Plan id read from the "id" extra in initData; it can end up null, and each request then
     * sends a fallback value in its place.
     */
    var mPlanId: String? = ""
    /**
     * Stays null until the first successful details reply, so the share, praise and tip actions do
     * nothing useful before it arrives.
     */
    var mPlanDetails: PlanDetails? = null
    /**
     * One-based comment page; page 1 replaces the list and any higher page appends to it.
     */
    var mCommentPage = 1
    /**
     * Praise state as shown on screen, which can be ahead of the server value held in mPlanDetails
     * until the delayed mZanCall syncs it.
     */
    var isUiZan = false

    override fun layoutId(): Int = R.layout.act_plandetails

    override fun initView() {
        // Registers for CommentSuccess events; the matching unregister is in onDestroy.
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.toolbarcolor))
        setTitle("计划详情")
        // The share action only builds a dialog once details have loaded, so a tap before that
        // does nothing.
        setRightIconId(R.mipmap.icon_topmore_white, {
            mPlanDetails?.result?.let {
                val dialog = SharePopDialog(mActivity, R.mipmap.app_logo,
                        getH5Detials(H5Url.planDetails, mPlanId ?: ""), "${it.hostTeamName} VS ${it.guestTeamName}", SharePopDialog.getPlanShareContent("${it.hostTeamName} VS ${it.guestTeamName}"))
                dialog.show()
            }
        })
        rl_collection.setVisible(false)
        match_layout.cancelClickable()
        mCommentAdapter = PlanCommentAdapter()
        rv_comment.layoutManager = LinearLayoutManager(mActivity)
        rv_comment.setHasFixedSize(true)
        // The list sits inside scroll_view, so turning off its own nested scrolling lets the outer
        // view scroll it as one page.
        rv_comment.isNestedScrollingEnabled = false
        rv_comment.addItemDecoration(RVDividerHeightMargin(mActivity, 1, 2, true, color(R.color.dividerClolor)))
        rv_comment.adapter = mCommentAdapter
        mCommentAdapter.setEmptyView(R.layout.empty_comment, ll_content_plan)
        // The page number goes up before the request; the failure path in getCommentList steps it
        // back so the same page is asked for again.
        refresh_layout.setOnLoadMoreListener { mCommentPage += 1; getCommentList() }
        tv_report.click {
            DialogUtils.showReportDialog(this)
        }
        rl_to_comment.LoginClick {
            startActivity<CommentPlanActivity>("id" to mPlanId)
        }

        rl_praise_bean.LoginClick {
            DialogUtils.showSoccerScoreDialog(this, "请输入赞赏球豆") {
                // A zero amount from the dialog is ignored and sends no request.
                if (it != 0) {
                    postPlanMoney(it)
                }
            }

        }

        ll_praise.LoginClick {
            doZan()
        }

    }

    /**
     * Tips the plan author the given amount of beans; the loading dialog is closed and the reply
     * message is shown whatever the result code.
     */
    fun postPlanMoney(number: Int) {
        showLoadingDialog()
        ApiManager.postPlanMoney(mPlanId ?: "", number.toString(), mPlanDetails?.result?.userId
                ?: "") { code, msg, data ->
            dissmissLoading()
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fired after a comment is posted, so the list is reloaded from page 1 and the new comment
     * shows.
     */
    @Subscribe
    fun CommentSuccess(event: CommentSuccess) {
        mCommentPage = 1
        getCommentList()
        // The scroll to the comment header uses a fixed one-second delay that is not tied to the
        // list reply arriving.
        scroll_view.postDelayed({ scroll_view.smoothScrollTo(0, tv_hotcomment.top) }, 1000)
    }

    /**
     * Runs after initView, which must have created mCommentAdapter before the click listener below
     * is set.
     */
    override fun initData() {
        mPlanId = intent.getStringExtra("id")
        mCommentAdapter.setOnItemClickListener { _, _, position ->
            val item = mCommentAdapter.getItem(position)
            startActivity<CommentPlanReplyActivity>("data" to item)
            overridePendingTransition(R.anim.activity_trans_top_in, R.anim.activity_null_anim)
        }

        // The details and comment requests are independent and both start here without waiting on
        // each other.
        getDetailsData()
        getCommentList()
    }

    /**
     * Assigned in initView; any use before that throws.
     */
    private lateinit var mCommentAdapter: PlanCommentAdapter
    private fun getCommentList() {
        // Sends "0" as the plan id when none was passed, unlike the empty string used by the other
        // calls.
        ApiManager.getPlanCommentLists(mPlanId ?: "0", "0", mCommentPage) { status, message, model ->
            if (status == 200 && model != null) {
                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(model.result?.data)
                } else {
                    mCommentAdapter.addData(model.result?.data ?: mutableListOf())

                }
                // The header is only rewritten when the total is positive, so an empty reply
                // leaves the existing header text as it was.
                if (model.result?.total!! > 0) {
                    setCommentNumber("全部评论 ${model.result?.total}")
                }

                // Paging stops once the adapter holds as many rows as the server total; for
                // example, with a total of 20 and 20 rows after page 2, no further load-more is
                // offered.
                if (mCommentAdapter.data.size >= model.result!!.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }
                mCommentAdapter.notifyDataSetChanged()
            } else {
                // A failed page still stops the load-more spinner, and is asked for again next time.
                if (mCommentPage > 1) mCommentPage--
                refresh_layout.finishLoadMore()
            }
        }
    }

    /**
     * Shows the first four characters (the label) at 17sp and the rest at 13sp; for "全部评论 12"
     * (length 7), 0–4 is 17sp and 4–7, the space and count, is 13sp.
     */
    fun setCommentNumber(title: String) {
        val ss = SpannableString(title)
        ss.setSpan(AbsoluteSizeSpan(17, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (title.length >= 5) {
            ss.setSpan(AbsoluteSizeSpan(13, true), 4, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv_hotcomment.text = ss
    }

    /**
     * Sets up the follow button for the plan author: the click handler is always attached, while
     * the initial state is only checked for a logged-in user.
     */
    fun getIsFocus(id: String?) {
        focus_layout.LoginClick {
            ApiManager.postFocus(id ?: "") { code, msg, user ->
                if (code == 200 && user != null) {
                    // The button state follows the action named in the reply, so "follow" shows as
                    // followed and any other action as not followed.
                    if (user.result.action == "follow") {
                        focus_layout.setFocus(true)
                    } else {
                        focus_layout.setFocus(false)
                    }
                }
            }
        }

        if (UserManager.isLogin()) {
            // Viewing one's own plan hides the follow button and skips the status check.
            if (UserManager.getUserId() == id) {
                focus_layout.setVisible(false)
                return
            }
            ApiManager.getCheckFocus(id
                    ?: "") { code, msg, user ->
                if (code == 200 && user != null) {
                    // A null or empty check result means the user is not following this author.
                    if (user.result == null || user.result?.isEmpty() == true) {
                        focus_layout.setFocus(false)
                    } else {
                        focus_layout.setFocus(true)
                    }
                }
            }
        }
    }

    private fun getDetailsData() {
        ApiManager.getPlanDeatils(mPlanId ?: "") { status, message, model ->
            if (status == 200) {
                mPlanDetails = model
                model?.result?.let { body ->
                    if (body.isRecommand == 0 && body.is_plan_pay == false) {
                        ll_lock_content.setVisible(true)
                        ll_content.setVisible(false)
                        rl_bottom_comment.setVisible(false)
                        tv_plan_amount.text = "${body.viewAmount}球豆"
                        iv_lock.LoginClick {
                            DialogUtils.showSimpleDialog(mActivity, "是否花费球豆解锁该计划分析?", {
                                ApiManager.consumeMoney(mPlanId ?: "", "9") { code, msg, data ->
                                    if (code == 200) {
                                        // After paying, the details page is opened again for the
                                        // same id and this one finishes, so the unlocked content
                                        // comes from a fresh load.
                                        ArouterUtils.toPlanDetails(mPlanId ?: "")
                                        finish()
                                    } else {
                                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                                    }
                                }

                            })

                        }
                    } else {
                        ll_lock_content.setVisible(false)
                        ll_content.setVisible(true)


                    }
                    // Called on each details load, which attaches the follow click handler again.
                    getIsFocus(body.userId)
                    isUiZan = body.isZan
                    iv_praise.isSelected = isUiZan
                    ll_praise.isSelected = isUiZan
                    withDefaltUserPhoto(iv_photo, body.userPicture)
                    tv_name.text = body.userNickname
                    tv_time.text = body.createdAt
                    tv_title.text = body.planTitle
                    tv_analysis.text = body.planAnalysis
                    tv_host_name.text = body.hostTeamName
                    tv_guest_name.text = body.guestTeamName

                    rl_user.click { ArouterUtils.toPersonalActivity(body.userId) }
                    ll_match_details.click { ArouterUtils.toMatchDetails(body.matchId) }
                    // An openResult of 0 leaves the result stamp unset; the draw case must be
                    // tested before plain equality, so planResult 3 with openResult 3 gives the
                    // draw icon, 1 with 1 gives red, and 1 with 3 gives black.
                    if (body.openResult != 0) {
                        if (body.planResult == body.openResult && body.planResult == 3) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_draw)
                        } else if (body.planResult != body.openResult) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_black)
                        } else if (body.planResult == body.openResult) {
                            iv_dec.setImageResource(R.mipmap.icon_plan_red)
                        }

                    }

                    // matchTime is parsed to a timestamp and shown again as "MM-dd HH:mm" after
                    // the event name.
                    val stamp = DateUtil.getTimestampByDateTime(body.matchTime)

                    tv_play_title.text = "${body.eventName} " + DateUtil.stampToDate(stamp.toString(), "MM-dd HH:mm")
                    withDefaultPhoto(iv_guest_picture, body.guestTeamLogo, R.mipmap.app_logo)
                    withDefaultPhoto(iv_host_picture, body.hostTeamLogo, R.mipmap.app_logo)
                    tv_readnumber.text = "阅读 ${body.viewNum}"
                    match_layout.setOdds(body.oddsValue)
                    match_layout.setSelectPostion(body.planResult)

                }
            }
        }
    }

    // Sends the praise request only when the toggled UI state differs from the server state
    private val mZanCall by lazy {
        // Runs one second after the last praise tap and sends a request only if the screen state
        // differs from the server state; the same call is used for both praising and unpraising.
        Runnable {
            mPlanDetails?.result?.let { detail ->
                if (isUiZan != detail.isZan) {
                    ApiManager.praiseContent(
                            mPlanId ?: "",
                            "5"
                    ) { status: Int, message: String, bean: JustMsgBean? ->
                        if (status == 200 || status == 201) {
                            // On 200 or 201 the stored server state is flipped, so a later sync
                            // compares against the new value.
                            detail.isZan = !detail.isZan


                        }
                    }
                }
            }

        }
    }

    /**
     * Debounces praise taps: each tap flips the screen state and restarts the one-second timer, so
     * with the server state false, two quick taps end at false and send nothing, while one tap
     * sends a single request.
     */
    private fun doZan() {
        isUiZan = !isUiZan
        ll_praise.removeCallbacks(mZanCall)
        ll_praise.postDelayed(mZanCall, 1000)
        iv_praise.isSelected = isUiZan
        ll_praise.isSelected = isUiZan
        iv_praise.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_like))

    }

    override fun onDestroy() {
        // Unregisters before the base teardown so no CommentSuccess event reaches a destroyed
        // activity.
        EventBusUtil.unregister(this)
        super.onDestroy()
    }
}
