/*
 * Shows one topic comment passed in through the intent, with its author, time and text, above a
 * paged list of replies to it, and lets the user post a reply. initData reads the comment into
 * newsId and replyId, which getCommentList and toComment both send. Load-more increments
 * mCommentPage before fetching, and a successful post resets it to 1 and reloads. The input text
 * is kept under one SpUtil cache key: initView restores it, a successful send clears it, and
 * onDestroy writes it back. initData uses mCommentAdapter, which initList creates, so initView
 * must run first.
 */
package com.qj.wangeqiu.ui.news.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.SpUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.news.TopicCommentBean
import com.qj.wangeqiu.ui.news.adapter.TopicCommentAdapter
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import com.qj.wangeqiu.R
import kotlinx.android.synthetic.main.act_commentreply.*

class CommentTopicReplyActivity : CommonBaseActivity() {
    // Becomes true only after a successful post. onDestroy reads it to decide whether to write the
    // draft back.
    var isSend = false
    private var newsId = ""
    private var replyId = ""
    private var replyName: String? = ""

    private lateinit var mData: TopicCommentBean.DataItem
    private lateinit var mCommentAdapter: TopicCommentAdapter

    override fun layoutId(): Int {
        return R.layout.act_commentreply
    }

    override fun initView() {
        // Any failure in status bar setup is swallowed so that the listeners and list below are
        // still set up.
        try {
            StatusBarUtil.setPadding(this, rl_content)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {
        }

        iv_reply_close.click {
            finish()
        }

        tv_send.click {
            toComment()
        }
        // Restores the text that onDestroy saved, or the empty value that toComment stored after a
        // successful send.
        edit_content.setText(SpUtil.getString(CacheKey.CACHECOMMENTKEY_TOPIC))
        // Pull-to-refresh is off, so pages only grow through load-more. For example, with page 1
        // shown, a load-more pull fetches page 2 and appends it.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setOnLoadMoreListener {
            mCommentPage++
            getCommentList()
        }
        initList()
    }

    private fun initList() {
        rv_comment.layoutManager = LinearLayoutManager(this)
        mCommentAdapter = TopicCommentAdapter()
        rv_comment.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))
        rv_comment.adapter = mCommentAdapter
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_null_anim, R.anim.activity_trans_bottom_out)
    }

    override fun onDestroy() {
        // Keep an unsent comment as a draft for the next visit
        // Text typed after a sent reply is kept as a draft too.
        if (!isSend || edit_content.content().isNotEmpty()) {
            // Whitespace-only text is stored as empty, so it is not restored as a draft. Any other
            // text is stored untrimmed.
            if (edit_content.content().trim().isEmpty()) {
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_TOPIC, "")
            } else {
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_TOPIC, edit_content.content())
            }
        }
        super.onDestroy()
    }

    private fun toComment() {
        // Only a completely empty field is rejected here. Text made only of spaces passes this
        // check and is posted.
        if (edit_content.content().isEmpty()) {
            Toast.makeText(getApplication(), "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        showLoadingDialog()
        val map = HashMap<String, String>()
        map["contentId"] = newsId
        map["content"] = edit_content.content()
        map["parentId"] = replyId
        // Both 200 and 201 count as success. Any other code shows the server's message and leaves
        // the typed text in place.
        ApiManager.postTopicComment(map) { code, msg, data ->
            dissmissLoading()
            if (code == 200 || code == 201) {
                isSend = true
                edit_content.setText("")
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_TOPIC, "")
                // Setting the page back to 1 makes getCommentList replace the adapter data rather
                // than append, so the new reply appears in a fresh first page.
                rv_comment.postDelayed({
                    mCommentPage = 1
                    getCommentList()
                }, 200)
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun initData() {
        // The "data" extra must hold a TopicCommentBean.DataItem. Its id becomes the parent of any
        // reply posted here.
        mData = intent.getSerializableExtra("data") as TopicCommentBean.DataItem
        if (mData == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show()
            finish()
        }

        // These ids are sent as contentId and parentId when posting, and they also select which
        // replies the list loads.
        newsId = mData.contentId.toString()
        replyId = mData.id.toString()
        replyName = mData.userNickname

        withDefaltUserPhoto(iv_userphoto, mData.userPicture)

        if (replyName!!.isNotEmpty()) {
            tv_auther.text = replyName
        } else {
            tv_auther.text = "匿名"
        }
        rl_comment.click {
            ArouterUtils.toPersonalActivity(mData.userId.toString())
        }

        if (mData.createdAt.isNotEmpty()) {
            tv_time.setVisible(true)
            tv_time.text = DateUtil.getTime(DateUtil.getTimestampByDateTime(mData.createdAt))
            tv_alltime.text = mData.createdAt
        } else {
            tv_time.setVisible(false)
        }
        if (replyName?.isNotEmpty()!!) {
            edit_content.hint = "回复$replyName"
        }

        if (mData.commentWord.isNotEmpty()) {
            tv_comment_content.setVisible(true)
            tv_comment_content.text = mData.commentWord
        } else {
            tv_comment_content.setVisible(false)
        }

        // Tapping a reply opens the profile of that reply's author, looked up by its position in
        // the adapter data.
        mCommentAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(mCommentAdapter.data[position].userId.toString())
        }

        getCommentList()
    }

    // Page index starting at 1. At 1 a load replaces the list, and above 1 it appends.
    var mCommentPage = 1

    fun getCommentList() {
        showLoadingDialog()
        ApiManager.getTopicCommentList(newsId, replyId, mCommentPage) { code, msg, data ->
            dissmissLoading()
            if (code == 200 && data != null) {
                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(data.result.data)
                } else {
                    // A null page list appends nothing but still reaches the no-more-data check
                    // below.
                    mCommentAdapter.addData(data.result.data ?: arrayListOf())
                }
                // The title is only changed when the total is above zero, so an empty thread keeps
                // whatever the layout shows.
                if (data.result.total > 0) {
                    setCommentNumber("全部评论 ${data.result.total}")
                }
                // Load-more stops once the loaded items reach the server total. For example, 20
                // loaded of a total of 20 ends it, while 10 of 25 keeps it on.
                if (mCommentAdapter.data.size >= data.result.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }
                mCommentAdapter.notifyDataSetChanged()
            } else {
                // On failure the load-more spinner is closed so that another pull can retry.
                refresh_layout.finishLoadMore()
            }
        }
    }

    private fun setCommentNumber(title: String) {
        val builder = SpannableString(title)
        // The first four characters are shown at 17sp and the rest at 13sp. For "全部评论 12" (length
        // 7), indices 0 to 3 are large, and 4 to 7 cover " 12".
        builder.setSpan(AbsoluteSizeSpan(17, true), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (title.length >= 5) {
            builder.setSpan(
                AbsoluteSizeSpan(13, true),
                4,
                title.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv_all_comment_title.text = builder
    }

}
