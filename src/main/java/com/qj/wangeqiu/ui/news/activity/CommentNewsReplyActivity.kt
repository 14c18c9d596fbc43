/*
 * Shows one news comment passed in the intent extra "data" (author, photo, time and text), lists
 * the paged replies to it and posts new replies. initData fills the header from that comment and
 * loads page 1. Load-more raises mCommentPage and fetches again, and a successful send in
 * toComment reloads from page 1. The unsent reply text is cached in SpUtil under
 * CacheKey.CACHECOMMENTKEY: it is restored in initView, cleared on a successful send and written
 * back in onDestroy. initData uses mCommentAdapter, which initList creates from initView, so
 * initView must run first.
 */
package com.qj.wangeqiu.ui.news.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.color
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.SpUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.news.NewsCommentListBean
import com.qj.wangeqiu.ui.news.adapter.NewCommentAdapter
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.act_commentreply.*

class CommentNewsReplyActivity : CommonBaseActivity() {
    // Filled from mData in initData; newsId and replyId are sent with both the list request and
    // the post request.
    private var newsId: String = ""
    private var replyId: String = ""
    private var replyName: String? = ""
    private lateinit var mCommentAdapter: NewCommentAdapter

    private lateinit var mData: NewsCommentListBean.DataItem
    // Read from the intent extra "type" (1 when absent) and sent as a string in both API calls.
    var mType = 0
    // Becomes true only after a post returns code 200 or 201; onDestroy checks it before saving
    // the draft.
    private var isSend = false
    override fun layoutId(): Int {
        return R.layout.act_commentreply
    }

    override fun initView() {
        // Exceptions from the status bar setup are swallowed so the rest of initView still runs.
        try {
            StatusBarUtil.setPadding(this, rl_content)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (e: Exception) {
        }
        iv_reply_close.click {
            finish()
        }
        tv_send.click {
            toComment()
        }

        // One cache key is used whatever newsId or replyId is open, so a draft typed on one
        // comment reappears on the next comment opened here.
        edit_content.setText(SpUtil.getString(CacheKey.CACHECOMMENTKEY))
        // Pull-to-refresh is off; only load-more drives paging, and refreshing happens through the
        // reload after a send.
        refresh_layout.setEnableRefresh(false)
        refresh_layout.setOnLoadMoreListener {
            mCommentPage++
            getCommentList()
        }
        initList()
    }

    private fun initList() {
        rv_comment.layoutManager =
            LinearLayoutManager(this)
        mCommentAdapter = NewCommentAdapter()
        rv_comment.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1,
                2,
                true,
                color(R.color.dividerClolor)
            )
        )
        rv_comment.adapter = mCommentAdapter
    }


    override fun finish() {
        super.finish()
        // Called after super.finish() so that closing slides the screen out at the bottom instead
        // of using the default transition.
        overridePendingTransition(
            R.anim.activity_null_anim,
            R.anim.activity_trans_bottom_out
        )
    }

    override fun onDestroy() {
        // The draft survives only while no send has succeeded here; whitespace-only text is stored
        // as an empty draft, otherwise the text is kept exactly as typed.
        // Text typed after a sent reply is kept as a draft too.
        if (!isSend || edit_content.content().isNotEmpty()) {
            if (edit_content.content().trim().isEmpty()) {
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, "")
            } else {
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, edit_content.content())
            }
        }

        super.onDestroy()
    }

    fun toComment() {
        if (edit_content.content().isEmpty()) {
            Toast.makeText(getApplication(), "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        showLoadingDialog()
        ApiManager.postCommentNews(
            newsId,
            edit_content.content(),
            replyId,
            mType.toString()
        ) { code, msg, data ->
            dissmissLoading()
            // Both 200 and 201 count as success; the box and the cached draft are cleared so
            // onDestroy has nothing left to save unless new text is typed.
            if (code == 200 || code == 201) {
                isSend = true
                edit_content.setText("")
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, "")
                // The page counter is reset to 1 so getCommentList replaces the list with
                // setNewData and shows the new reply, instead of appending.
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
        mData = intent.getSerializableExtra("data") as NewsCommentListBean.DataItem
        // The default of 1 is used when the caller sets no "type" extra.
        mType = intent.getIntExtra("type", 1)
        if (mData == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show()
            finish()
        }
        newsId = mData.mediumId.toString()
        replyId = mData.id.toString()
        replyName = mData.userNickname

        iv_userphoto.withDefaltUserPhoto(mData.userPicture)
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
            tv_time.text = DateUtil.getTime(
                DateUtil.getTimestampByDateTime(
                    mData.createdAt
                )
            )
            tv_alltime.text =mData.createdAt
        } else {
            tv_time.setVisible(false)
        }

        // The hint names the person being replied to, e.g. "回复" followed by the nickname.
        if (replyName?.isNotEmpty()!!) {
            edit_content.hint = "回复$replyName"
        }
        if (mData.mediumContent.isNotEmpty()) {
            tv_comment_content.setVisible(true)
            tv_comment_content.text = mData.mediumContent
        } else {
            tv_comment_content.setVisible(false)
        }

        // Tapping a reply opens the profile of that reply's author, found by position in the
        // adapter's current data.
        mCommentAdapter.setOnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(
                mCommentAdapter.data[position].userId.toString()
            )
        }

        getCommentList()
    }

    var mCommentPage = 1
    fun getCommentList() {
        showLoadingDialog()

        ApiManager.getNewsCommentList(
            newsId,
            mType.toString(),
            replyId,
            mCommentPage
        ) { code: Int, msg: String, bean: NewsCommentListBean? ->
            dissmissLoading()
            if (code == 200 && bean != null) {
                // Page 1 replaces the list and later pages append; a null page is appended as an
                // empty list.
                if (mCommentPage == 1) {
                    mCommentAdapter.setNewData(bean.result.data)
                } else {
                    mCommentAdapter.addData(bean.result.data ?: arrayListOf())
                }
                // The title is left unchanged when total is 0.
                if (bean.result.total > 0) {
                    setCommentNumber("全部评论 ${bean.result.total}")
                }

                // The end is reached once loaded rows match total. Example: total 23 with 20 rows
                // loaded calls finishLoadMore, and after a page that brings the count to 23 no
                // more loading is offered.
                if (mCommentAdapter.data.size >= bean.result.total) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else {
                    refresh_layout.finishLoadMore()
                }
                mCommentAdapter.notifyDataSetChanged()
            } else {
                // On error or a null bean only the load-more spinner stops; the list is left
                // unchanged.
                refresh_layout.finishLoadMore()
            }
        }
    }


    // The first four characters are drawn at 17dp and the rest at 13dp. For "全部评论 5", "全部评论" gets
    // 17dp and " 5" gets 13dp. The first span needs a title of at least 4 characters, which the
    // "全部评论 …" string from getCommentList always has.
    fun setCommentNumber(title: String) {
        val style = SpannableString(title)//设置样式
        style.setSpan(
                AbsoluteSizeSpan(17, true),
                0,
                4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )//设置字体大小，true表示前面的字体大小单位为dip

        // The second span is skipped when nothing follows the first four characters.
        if (title.length >= 5) {
            style.setSpan(
                    AbsoluteSizeSpan(13, true),
                    4,
                    title.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        tv_all_comment_title.text = style

    }
}
