/*
 * Lets the user write a comment on the plan named by the "id" intent extra and submit it through
 * ApiManager.commentPlan. The draft is kept in SpUtil under CACHECOMMENTKEY_PLAN. It is restored
 * into the edit box in initView, saved in onDestroy unless a send succeeded, and cleared on status
 * 200 or 201. The isSend flag, set only in those success branches, tells onDestroy whether to
 * save. On success a CommentSuccess event is posted and the screen finishes.
 */
package com.qj.wangeqiu.ui.news.activity

import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.SpUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.event.CommentSuccess
import com.qj.wangeqiu.model.main.JustMsgBean
import kotlinx.android.synthetic.main.dialog_comment.*

/**
 * 跟帖
 */
class CommentPlanActivity : CommonBaseActivity() {
    var newsId: String? = ""
    // Set only when the server answers 200 or 201, so onDestroy does not write sent text back as a
    // draft.
    var isSend = false

    override fun layoutId(): Int {
        return R.layout.dialog_comment
    }

    override fun initView() {
        StatusBarUtil.immersive(
            this,
            ContextCompat.getColor(this@CommentPlanActivity, R.color.themecolor)
        )
        v_exit.click {
            onBackPressed()
        }
        tv_send.click {
            toComment()
        }
        edit_content.setText(SpUtil.getString(CacheKey.CACHECOMMENTKEY_PLAN))
    }

    override fun onDestroy() {

        if (!isSend) {
            // Whitespace-only text is stored as an empty draft; otherwise the untrimmed text is
            // saved.
            when (edit_content.content().trim().isEmpty()) {
                true -> {
                    SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN, "")
                }
                else -> {
                    SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN, edit_content.content())
                }
            }
        }
        super.onDestroy()
    }


    fun toComment() {
        // The check is on the untrimmed content, so text made only of spaces passes and is sent.
        if (edit_content.content().isEmpty()) {
            Toast.makeText(com.kotlin.basiclib.base.getApplication(), "内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        var hashMap = HashMap<String, String>()
        hashMap["planId"] = newsId ?: ""
        hashMap["content"] = edit_content.content()
        hashMap["parentId"] = "0"
        showLoadingDialog(true)
        ApiManager.commentPlan(hashMap) { statusCode: Int, message: String, data: JustMsgBean? ->
            dissmissLoading()
            when (statusCode) {
                200 -> {
                    isSend = true
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN, "")
                    EventBusUtil.post(CommentSuccess())
                    finish()
                }
                // Handled the same way as 200.
                201 -> {
                    isSend = true
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    SpUtil.saveValue(CacheKey.CACHECOMMENTKEY_PLAN, "")
                    EventBusUtil.post(CommentSuccess())
                    finish()
                }
                else -> {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    override fun initData() {
        // A missing extra becomes an empty string, which is then sent as planId.
        newsId = intent.getStringExtra("id") ?: ""
    }


}
