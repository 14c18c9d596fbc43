/*
 * Lets the user write a comment on a topic, restoring an unsent draft from shared preferences on
 * open and saving it again on destroy. initData reads the topic id from the "newsId" extra, and
 * toComment posts it with the text and parentId "0". A successful reply sets isSend, which stops
 * onDestroy from writing the draft back.
 */
package com.qj.wangeqiu.ui.news.activity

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
import kotlinx.android.synthetic.main.dialog_comment.*

/**
 * 评论功能
 */
class CommentTopicActivity : CommonBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.dialog_comment
    }

    //接口id
    var newsId: String? = ""

    // Becomes true only after a successful post, so that onDestroy keeps the cleared draft instead
    // of saving the sent text again.
    var isSend: Boolean = false


    override fun initData() {
        newsId = intent.getStringExtra("newsId") ?: ""

    }

    override fun initView() {

        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.white))

        v_exit.click {
            onBackPressed()
        }


        tv_send.click {
            toComment()
        }

        edit_content.setText(
            SpUtil.getString(
                CacheKey.CACHECOMMENTKEY_TOPIC
            )
        )

    }


    override fun onDestroy() {


        // Whitespace-only text is stored as an empty draft; any other text is saved as typed,
        // without trimming.
        if (!isSend) {
            if (edit_content.content().trim().isEmpty()) {

                SpUtil.saveValue(
                    CacheKey.CACHECOMMENTKEY_TOPIC,
                    ""
                )


            } else {
                SpUtil.saveValue(
                    CacheKey.CACHECOMMENTKEY_TOPIC,
                    edit_content.content()
                )

            }
        }

        super.onDestroy()
    }


    /**
     * 发送评论
     */
    fun toComment() {

        // The check is on untrimmed text, so a text of only spaces is still sent, although
        // onDestroy would treat it as empty.
        if (edit_content.content().isEmpty()) {
            Toast.makeText(com.kotlin.basiclib.base.getApplication(), "内容不能为空", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val params: HashMap<String, String> = HashMap()
        params["contentId"] = newsId ?: ""
        params["content"] = edit_content.content()
        params["parentId"] = "0"
        showLoadingDialog(true)
        ApiManager.postTopicComment(params) { code, msg, response ->
            dissmissLoading()
            // 200 and 201 both count as success; any other code shows the server message and
            // leaves the screen and text as they are.
            if (code == 200 || code == 201) {
                isSend = true
                Toast.makeText(this@CommentTopicActivity, msg, Toast.LENGTH_SHORT).show()
                SpUtil.saveValue(
                    CacheKey.CACHECOMMENTKEY_TOPIC,
                    ""
                )
                EventBusUtil.post(CommentSuccess())
                finish()
            } else {
                Toast.makeText(this@CommentTopicActivity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
