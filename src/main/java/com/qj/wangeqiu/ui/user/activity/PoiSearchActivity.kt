/*
 * Shows a searchable, paged list of PositionEntity results. Every edit to the search text and
 * every pull-to-refresh resets to page 1 and searches again, while load-more asks for the next
 * page. All results come back through one listener on mPOI, which reads mCurrentPage to decide
 * whether to replace the list or append to it. Tapping an entry posts a PoiSelectEvent with it and
 * closes the screen. addEmptyView must run before any result arrives, because the listener calls
 * qsEmptyView.
 */
package com.qj.wangeqiu.ui.user.activity

import android.text.Editable
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.kotlin.basiclib.color
import com.kotlin.basiclib.click
import com.kotlin.basiclib.content
import com.qj.wangeqiu.R
import com.qj.wangeqiu.common.location.Poihelper
import com.qj.wangeqiu.common.location.PositionEntity
import com.qj.wangeqiu.model.event.PoiSelectEvent
import com.qj.wangeqiu.ui.user.adapter.PoiAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_poiselect.*

class PoiSearchActivity : CommonBaseActivity() {

    val mAdapter: PoiAdapter by lazy { PoiAdapter() }
    val mPOI: Poihelper by lazy { Poihelper(this) }
    // One-based page number. The listener reads it when results arrive, not when the request is
    // sent.
    var mCurrentPage = 1
    private lateinit var qsEmptyView: QsEmptyView


    override fun layoutId(): Int = R.layout.act_poiselect

    override fun initView() {
        setTitle("所在位置")
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter
        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 3, true, color(R.color.dividerClolor)))
        addEmptyView()
        tv_cancel.click {
            // Clearing the text fires onTextChanged, which starts a new page-1 search with empty
            // keywords.
            et_search.setText(null)
        }
    }

    override fun initData() {
        mPOI.setSearchListner(object : Poihelper.SearchListner {
            override fun onSearcherListner(list: List<PositionEntity>) {
                // Switches the empty view away from its initial state 3 once any result list
                // arrives, even an empty one.
                qsEmptyView.showState(0)
                if (mCurrentPage == 1) {
                    mAdapter.setNewData(list)
                    refresh_layout.finishRefresh()
                } else {
                    mAdapter.addData(list)
                    refresh_layout.finishLoadMore()
                }
                // a page shorter than 20 entries is the last one
                if (list.size < 20) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            }

        })
        refresh_layout.setOnRefreshListener {
            mCurrentPage = 1
            // Turns load-more back on after a short page ended it.
            refresh_layout.resetNoMoreData()
            getDataFromGaode(et_search.content())
        }
        refresh_layout.setOnLoadMoreListener {
            // Incremented before the request, so the helper receives the next page, for example 1
            // becomes 2.
            mCurrentPage++
            getDataFromGaode(et_search.content())
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every keystroke, so each edit starts a fresh page-1 search with the full
            // current text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mCurrentPage = 1
                refresh_layout.resetNoMoreData()
                getDataFromGaode(et_search.content())
            }

        })
        // First search on open, with empty keywords, on page 1.
        getDataFromGaode("")
        mAdapter.setOnItemClickListener { adapter, view, position ->
            EventBusUtil.post(PoiSelectEvent(mAdapter.data[position]))
            finish()
        }


    }

    fun getDataFromGaode(keyWords: String) {
        mPOI.StartsearchPoi(keyWords, mCurrentPage)
    }

    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        qsEmptyView.setEmprtyText("还没有收纳此地址")
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        // Initial state before the first search returns.
        qsEmptyView.showState(3)
        mAdapter.setEmptyView(qsEmptyView)

    }

}
