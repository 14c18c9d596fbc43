/*
 * Shows one message: initData reads the "id" extra, asks ApiManager for that message and writes
 * its creation time, title and content into the three text views.
 */
package com.qj.wangeqiu.ui.user.activity

import com.kotlin.basiclib.base.CommonBaseActivity
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.user.MessateDetails
import kotlinx.android.synthetic.main.act_details.*

class MessageDetailsActivity : CommonBaseActivity() {
    var mId: String? = null
    override fun layoutId(): Int {
        return R.layout.act_details
    }

    override fun initView() {
        whiteStatuBar(rl_head)
        setTitle("详情")
    }

    override fun initData() {
        mId = intent.getStringExtra("id")
        // A missing id is sent as an empty string; only a 200 code with a non-null body updates
        // the views, so on failure the screen stays blank.
        ApiManager.getMassageDetails(mId ?: "") { code: Int, _: String, details: MessateDetails? ->
            if (code == 200 && details != null) {
                val result = details.result
                tv_time.text = result.createdAt
                tv_title.text = result.title
                tv_content.text = result.content
            }
        }
    }
}
