/*
 * Runs a search screen where the user types a query, picks a recent entry or taps a hot keyword,
 * and the results appear in an animated panel. The results come from a NewsSearchListFragment held
 * in fl_searchfragment. Every search path goes through showFragment, which checks the input,
 * slides the panel in if needed, and calls setFragment. setFragment swaps in the fragment and puts
 * the query at the front of the history. The history is read from SpUtil in initData, trimmed and
 * redrawn by updateHistroyUI, and written back in onStop.
 */
package com.qj.wangeqiu.ui.news.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.click
import com.kotlin.basiclib.color
import com.kotlin.basiclib.content
import com.kotlin.basiclib.isEmpty
import com.kotlin.basiclib.isNotEmpty
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.ClickUtils
import com.kotlin.basiclib.utils.SpUtil
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.CacheKey
import com.qj.wangeqiu.model.news.HotKeys
import com.qj.wangeqiu.ui.news.adapter.SearchHistoryAdapter
import com.qj.wangeqiu.ui.news.adapter.SearchHotAdapter
import com.qj.wangeqiu.ui.news.fragment.NewsSearchListFragment
import com.qj.wangeqiu.utils.AnimUtil

import kotlinx.android.synthetic.main.act_search.*

class SearchActivity : CommonBaseActivity() {

    // Created on the first search and then reused; later searches pass the query through
    // setSearchName instead of new arguments.
    private var mSearchFragment: NewsSearchListFragment? = null
    // True from the moment showFragment starts the slide-in until the slide-out animation in
    // dismissFragment ends.
    var isShowFragment = false

    // Newest first; updateHistroyUI keeps it at ten entries when entries are added one at a time.
    private var mHistroyDatas = ArrayList<HotKeys.ResultItem>()
    private var mHotDatas = ArrayList<HotKeys.ResultItem>()
    private val mSearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }
    private val mSearchHotAdapter by lazy {
        SearchHotAdapter()
    }

    override fun layoutId() = R.layout.act_search

    override fun initView() {
        StatusBarUtil.setPadding(this, ll_head)
        StatusBarUtil.immersive(
            this,
            ContextCompat.getColor(this, R.color.toolbarcolor)
        )

        tv_search.click {
            // A tap is ignored when ClickUtils.isDoubleClick reports true, so one gesture does not
            // start two searches.
            if (ClickUtils.isDoubleClick()) return@click
            showFragment()
        }
        iv_back.click {
            onBackPressed()
        }
        tv_clearall.click {
            mHistroyDatas.clear()
            updateHistroyUI()
        }
        // Clears the text and runs the hide animation, even when the panel is already hidden.
        clear.click { et_search.setText(null); dismissFragment() }

        et_search.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(it: Editable?) {
                clear.setVisible(it.isNotEmpty())
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })

        rv_histroy.layoutManager = LinearLayoutManager(mActivity)
        rv_histroy.setHasFixedSize(true)
        rv_histroy.isNestedScrollingEnabled = false
        rv_histroy.addItemDecoration(
            RVDividerHeightMargin(
                this,
                1, 2, true, color(R.color.dividerClolor)
            )
        )
        rv_histroy.adapter = mSearchHistoryAdapter
        mSearchHistoryAdapter.setNewData(mHistroyDatas)
        // Fills the box with the chosen entry and searches it, which moves nothing, since a word
        // already in history is not added again.
        mSearchHistoryAdapter.setOnItemClickListener { adapter, view, pos ->
            et_search.setText(mHistroyDatas[pos].words)
            showFragment()
        }
        mSearchHistoryAdapter.setOnItemChildClickListener { adapter, view, pos ->
            if (view.id == R.id.iv_delete) {
                // Removes the row through the adapter, then updateHistroyUI hides the section if
                // that was the last entry.
                mSearchHistoryAdapter.remove(pos)
                updateHistroyUI()
            }
        }
        rv_hot.layoutManager = GridLayoutManager(mActivity, 2)
        rv_hot.setHasFixedSize(true)
        rv_hot.isNestedScrollingEnabled = false
        rv_hot.adapter = mSearchHotAdapter
        mSearchHotAdapter.setNewData(mHotDatas)
        mSearchHotAdapter.setOnItemClickListener { adapter, view, pos ->
            et_search.setText(mHotDatas[pos].words)
            showFragment()
        }

    }

    override fun initData() {
        // Saved by onStop as fastjson text and parsed back here with Gson as an array of
        // HotKeys.ResultItem.
        val histroy = SpUtil.getString(CacheKey.SEARCH_LIST_KEY)
        if (histroy.isNotEmpty()) {
            val parseArray =
                com.google.gson.Gson().fromJson(histroy, Array<HotKeys.ResultItem>::class.java).asList()
            mHistroyDatas.addAll(parseArray)
        }
        updateHistroyUI()
        getHotKey()
    }

    fun getHotKey() {
        ApiManager.getHotKeys { code, msg, result ->
            if (code == 200 && result != null) {
                val hotkey = result.result
                updateHotUi(hotkey ?: arrayListOf())
            }
        }
    }


    private fun showFragment() {
        // A blank query shows a short toast and returns, leaving the panel and the history
        // unchanged.
        if (et_search.content().isEmpty()) {
            Toast.makeText(getApplication(), "请输入搜索内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The panel is made visible and filled when the animation starts, not when it ends.
        if (!isShowFragment) {
            AnimUtil.showUpAnimTranslate(
                fl_searchfragment,
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        fl_searchfragment.setVisible(true)
                        setFragment()
                    }
                },
                500
            )
        } else {
            setFragment()
        }
        // Set before the animation finishes, so a second search during the slide goes straight to
        // setFragment.
        isShowFragment = true
    }

    fun dismissFragment() {
        AnimUtil.hidndownAnimTranslate(
            fl_searchfragment,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    fl_searchfragment.setVisible(false)
                    // The flag clears only here, so pressing back during the slide-out calls
                    // dismissFragment again.
                    isShowFragment = false
                }
            },
            500
        )
    }

    override fun onBackPressed() {
        // While results are showing, back hides the panel instead of closing the screen.
        if (isShowFragment) {
            dismissFragment()
            return
        }
        super.onBackPressed()
    }

    private fun setFragment() {
        // First use puts the query in the arguments under "search"; later uses call setSearchName
        // on the same instance.
        if (mSearchFragment == null) {
            mSearchFragment = NewsSearchListFragment()
            val bundle = Bundle()
            bundle.putString("search", et_search.content())
            mSearchFragment?.setArguments(bundle)
        } else {
            mSearchFragment?.setSearchName(et_search.content())
        }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_searchfragment, mSearchFragment!!)
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss()


        // The duplicate check relies on HotKeys.ResultItem equality, so entries built from the
        // same words count as equal.
        if (!mHistroyDatas.contains(HotKeys.ResultItem(et_search.content()))) {
            mHistroyDatas.add(0, HotKeys.ResultItem(et_search.content()))
            updateHistroyUI()
        }

    }

    private fun updateHotUi(lists: List<HotKeys.ResultItem>) {
        // Appends and does not clear, so each call to getHotKey adds its results after the ones
        // already shown.
        mHotDatas.addAll(lists)
        mSearchHotAdapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        val saveString = JSON.toJSONString(mHistroyDatas)
        SpUtil.saveValue(CacheKey.SEARCH_LIST_KEY, saveString)
    }

    private fun updateHistroyUI() {
        if (mHistroyDatas.isEmpty()) {
            ll_history.setVisible(false)
        } else {
            // Only index 10 is dropped per call. For example, 10 entries plus a new one at the
            // front gives 11, and the oldest is removed to leave 10.
            if (mHistroyDatas.size > 10) {
                mHistroyDatas.removeAt(10)
            }
            ll_history.setVisible(true)
        }
        mSearchHistoryAdapter.notifyDataSetChanged()
    }

}
