/*
 * Shows one plan comment passed in the intent and lets the user reply to it, listing the replies
 * under it page by page. mCommentAdapter is created in initView, so initData, which sets its click
 * listener and loads the first page, must run after it. mCommentPage is shared: getCommentList
 * requests that page and advances it, and a successful send resets it to 1 so the list reloads
 * from the top. The reply box's text is kept as a draft under CacheKey.CACHECOMMENTKEY_PLAN,
 * restored in initView and saved in onDestroy.
 */
package com.qj.wangeqiu.ui.news.activity

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.application as baseApplication
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.SpUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.visible
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.news.PlanCommentBean
import com.qj.wangeqiu.ui.news.adapter.PlanCommentAdapter
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import kotlinx.android.synthetic.main.act_commentreply.*

import java.util.HashMap

class CommentPlanReplyActivity: CommonBaseActivity()  {

    /**
     * Set only after a successful send; onDestroy then leaves the draft untouched when the box is
     * empty, so the draft cleared on send stays cleared.
     */
    var isSend = false
    private var newsId: String? = ""
    private var replyId: String? = ""
    private var replyName: String? = ""

    private lateinit var mData:PlanCommentBean.DataItem

    private lateinit var mCommentAdapter:PlanCommentAdapter
    /**
     * Page number for the next getCommentList request, starting at 1.
     */
    var mCommentPage = 1

    override fun initView() {
        try{
            StatusBarUtil.setPadding(this, rl_content)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity , R.color.transparent_white))
        }catch (e:Exception){

        }

        iv_reply_close.click {
            finish()
        }

        tv_send.click {
            toComment()
        }

        // Restores the saved draft into the reply box.
        edit_content.setText(SpUtil.getString(CacheKey.CACHECOMMENTKEY_PLAN))

        // Pull-to-refresh is off, so only load-more triggers further pages, each using the current
        // mCommentPage.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setOnLoadMoreListener {
            getCommentList()
        }
        
        initList()

    }

    private fun initList() {

        rv_comment.layoutManager = LinearLayoutManager(this)
        mCommentAdapter = PlanCommentAdapter()
        rv_comment.addItemDecoration(RVDividerHeightMargin(this,1,2,true,color( R.color.dividerClolor)))
        rv_comment.adapter = mCommentAdapter

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_null_anim, R.anim.activity_trans_bottom_out)
    }


    override fun onDestroy() {
        // Unsent text survives as a draft under one shared key, which initView restores for the
        // next plan reply. Whitespace-only text clears the draft.
        // Text typed after a sent reply is kept as a draft too.
        if(!isSend || edit_content.content().isNotEmpty()){
            if(edit_content.content().trim().isEmpty())
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN,"")
            else
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN,edit_content.content())
        }

        super.onDestroy()
    }

    private fun toComment() {
        // The check uses the untrimmed text, so text made only of spaces is sent.
        if (edit_content.content().isEmpty()) {
            Toast.makeText(baseApplication, "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        showLoadingDialog()
        val parameter = HashMap<String, String>()
        parameter["planId"] = newsId ?: ""
        parameter["content"] = edit_content.content()

        // parentId is the id of the comment shown at the top, so the new comment is posted beneath
        // it.
        parameter["parentId"] = replyId ?: ""

        ApiManager.commentPlan(parameter){ code, msg, bean ->
            dissmissLoading()
            // Both 200 and 201 count as success.
            if (code == 200 || code == 201) {
                isSend = true
                edit_content.setText("")
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN,"")
                // Resetting the page to 1 makes getCommentList replace the list with setNewData
                // instead of appending, after a 200 ms delay.
                rv_comment.postDelayed({
                    mCommentPage = 1
                    getCommentList()
                }, 200)
            } else {
                Toast.makeText(this@CommentPlanReplyActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
        mData = intent.getSerializableExtra("data") as PlanCommentBean.DataItem
        if (mData == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show()
            finish()
        }

        // These ids become the keys for both posting a reply and fetching the reply list.
        newsId = mData.planId.toString()
        replyId = mData.id.toString()
        replyName = mData.userNickname

        iv_userphoto.withDefaltUserPhoto(mData.userPicture)


        // An empty nickname shows a placeholder name instead.
        if (replyName!!.isNotEmpty()) {
            tv_auther.text = replyName
        } else {
            tv_auther.text = "匿名"
        }

        rl_comment.click {
            ArouterUtils.toPersonalActivity(mData.userId.toString())
        }


        if (mData.createdAt.isNotEmpty()) {
            tv_time.visible = true
            // The relative time is derived from the parsed createdAt timestamp, while tv_alltime
            // shows the raw string.
            tv_time.text = DateUtil.getTime(DateUtil.getTimestampByDateTime(mData.createdAt))
            tv_alltime.text = mData.createdAt
        } else {
            tv_time.visible = false
        }

        if(replyName?.isNotEmpty()!!)
            edit_content.hint = "回复${replyName}"

        if (mData.content.isNotEmpty()) {
            tv_comment_content.visible = true
            tv_comment_content.text = mData.content
        } else
            tv_comment_content.visible = false

        mCommentAdapter.setOnItemClickListener{adapter, view, position ->
            ArouterUtils.toPersonalActivity(mCommentAdapter.data[position].userId.toString())
        }


        getCommentList()
    }

    fun getCommentList() {
        showLoadingDialog()
        // A null replyId falls back to "0" here, but to "" when posting.
        ApiManager.getPlanCommentLists(newsId ?: "", replyId ?: "0", mCommentPage) {code, msg, bean ->
            dissmissLoading()
            if (code == 200&& bean!=null) {


                // Page 1 replaces the adapter data and later pages append; a null page result is
                // appended as an empty list.
                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(bean.result.data)
                } else {
                    mCommentAdapter.addData(bean.result.data?: arrayListOf())
                }

                // A total of zero leaves the title text unchanged.
                if(bean.result.total>0)
                    setCommentNumber("全部评论 ${bean.result.total}")

                // With 25 replies in total and pages of 10, the third page brings the adapter to
                // 25, which meets the total and switches the footer to no more data.
                if (mCommentAdapter.data.size >= bean.result.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }
                mCommentAdapter.notifyDataSetChanged()
                // the next load-more request fetches the following page
                mCommentPage++
            } else {
                // On failure the page number is not advanced, so the next load-more asks for the
                // same page again.
                refresh_layout.finishLoadMore()
            }
        }
    }

    private fun setCommentNumber(title: String) {
        val style = SpannableString(title)
                .apply {
                    // The first four characters are drawn at 17dp and the rest at 13dp; for a
                    // title like "全部评论 12", characters 4 to 7 (the space and count) get the
                    // smaller size.
                    setSpan(AbsoluteSizeSpan(17, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Guards the second span so a four-character title gets only the first one.
                    if (length >= 5)
                        setSpan(AbsoluteSizeSpan(13, true), 4, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

        tv_all_comment_title.text = style
    }


    override fun layoutId(): Int = R.layout.act_commentreply
}
