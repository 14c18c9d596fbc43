/*
 * Shows a searchable list of topics loaded from the API and lets the user pick one or create a new
 * tag from typed text. Typing shows a "#text#" preview row, and a clear button empties the field.
 * What a choice does depends on the "from" intent extra: with "put" the choice goes back through
 * an EventBus TopicEvent and the screen closes; otherwise another topic screen opens.
 */
package com.qj.wangeqiu.ui.news.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.event.TopicEvent
import com.qj.wangeqiu.ui.news.adapter.AllTopicAdapter

import kotlinx.android.synthetic.main.act_alltopic.*

import org.jetbrains.anko.startActivity

class AllTopicActivity : CommonBaseActivity() {

    private val mAdapter by lazy { AllTopicAdapter() }


    override fun layoutId(): Int = R.layout.act_alltopic


    override fun initView() {
        //全透明状态栏
        StatusBarUtil.setPadding(this,ll_head)
        StatusBarUtil.immersive(this,ContextCompat.getColor(this, R.color.toolbarcolor))

        iv_back.click { onBackPressed() }

        et_search.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Any typed text shows the add-topic row and clear button; empty text hides both
                // again.
                if (s.isNotEmpty()){
                    rl_add_topic.setVisible(true)
                    iv_clear.setVisible(true)
                }else{
                    iv_clear.setVisible(false)
                    rl_add_topic.setVisible(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length>=0){
                    // Wraps the current text in hashes for the preview, so typing "abc" shows
                    // "#abc#".
                    tv_newtopic.setText("#$s#")
                }
            }

        })
        iv_clear.click {
            // Setting null empties the field, which fires afterTextChanged with empty text and
            // hides the add row.
            et_search.setText(null)
        }
        rl_add_topic.click {
            if ("put"==mFrom){
                // The typed tag is posted with id "0".
                EventBusUtil.post(TopicEvent("0",et_search.content()))
                finish()
            }else{
                startActivity<PutTopicActivity>("topicTag" to et_search.content())
            }
        }
        // Same branching as the add row, but with the tapped row's topicName and id from the
        // adapter data.
        mAdapter.setOnItemClickListener { _, _, position ->
            if ("put"==mFrom){
                EventBusUtil.post(TopicEvent("0",mAdapter.data[position].topicName))
                finish()
            }else{
                startActivity<TopicListsActivity>("topicId" to mAdapter.data[position].id,"topicName" to mAdapter.data[position].topicName)
            }
        }
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter=mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true,
            color(R.color.dividerClolor)))
    }


    override fun initData() {
        // A missing extra gives null, which falls to the navigation branches.
        mFrom= intent.getStringExtra("from")
        ApiManager.getTopicTag { code, message, result ->
           if (code==200&&result!=null){
               mAdapter.setNewData(result.result)
           }
        }
    }



    var mFrom:String?=""
}
