/*
 * Lets the user write and send a comment on the item named by the "newsId" and "type" intent
 * extras. An unsent draft is kept in SpUtil under CacheKey.CACHECOMMENTKEY. initView restores the
 * draft into the edit box. toComment posts the text; on success it clears the draft, posts
 * CommentSuccess and finishes. onDestroy stores any remaining text unless a send succeeded.
 */
package com.qj.wangeqiu.ui.news.activity

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication as appInstance
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.SpUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.event.CommentSuccess
import kotlinx.android.synthetic.main.dialog_comment.*

class CommentNewsActivity : CommonBaseActivity() {
    // Both defaults are replaced in initData from the intent extras.
    var newsId: String? = ""
    var mType: String? = "1"
    // Set only after a successful post, so onDestroy does not write the just-cleared draft back.
    var isSend=false
    override fun initView() {
        try {
            StatusBarUtil.setPadding(this,rl_content)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this,ContextCompat.getColor(mActivity,R.color.transparent_white))
        } catch (ex: Exception) {
        }
        click(v_exit){
            onBackPressed()
        }
        click(tv_send){
            toComment()
        }
        edit_content.setText(SpUtil.getString(CacheKey.CACHECOMMENTKEY))
    }

    override fun onDestroy() {
        if(!isSend){
            // Whitespace-only text is stored as an empty draft rather than kept.
            if(content(edit_content).trim().isEmpty()){
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, "")
            }else {
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, content(edit_content))
            }
        }
        super.onDestroy()
    }

    fun toComment() {
        // The text is not trimmed here, so only completely empty input is rejected.
        if(content(edit_content).isEmpty()){
            val toast = Toast.makeText(appInstance(), "内容不能为空", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        showLoadingDialog(true)
        // A null id or type falls back to "0"; the third argument is always "0".
        ApiManager.postCommentNews(newsId?:"0",content(edit_content),"0",mType?:"0"){code, msg, any ->
            dissmissLoading()
            if(code==200||code==201){
                isSend=true
                val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                toast.show()
                SpUtil.saveValue(CacheKey.CACHECOMMENTKEY, "")
                EventBusUtil.post(CommentSuccess())
                finish()
            }else{
                val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun initData() {
        newsId=intent.getStringExtra("newsId")?:""
        // If the extra is absent, mType becomes null, so the request sends "0" rather than the "1"
        // default.
        mType=intent.getStringExtra("type")
    }

    override fun layoutId(): Int = R.layout.dialog_comment
}
