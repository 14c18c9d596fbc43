/*
 * Shows the list of common questions, fetched once from ApiManager, and hands back the tapped one.
 * initView sets full-screen mode, styles the status bar and sets up the list. initData loads the
 * list and wires the click that posts a QuestionSelectEvent and finishes the activity.
 */
package com.qj.wangeqiu.ui.user.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.color
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.QuestionSelectEvent
import com.qj.wangeqiu.ui.user.adapter.QuestionAdapter
import kotlinx.android.synthetic.main.act_question_list.*

/**
 *  类描述：常见问题
 */

class QuestionListActivity : CommonBaseActivity() {

    val mAdapter: QuestionAdapter by lazy { QuestionAdapter() }

    override fun layoutId(): Int = R.layout.act_question_list

    override fun initView() {
        fullScreen()
        // Any exception from the status bar calls is swallowed, so the title and list setup below
        // still run.
        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        } catch (e: Exception) {

        }
        setTitle("常见问题")
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(mActivity, 1, 2, true, color(R.color.dividerClolor)))
    }

    override fun initData() {
        ApiManager.getQuestionList { code, msg, result ->
            if(code==200&&result!=null){
                mAdapter.setNewData(result.result)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.data[position]
            EventBusUtil.post(QuestionSelectEvent(item))
            finish()
        }

    }

}
