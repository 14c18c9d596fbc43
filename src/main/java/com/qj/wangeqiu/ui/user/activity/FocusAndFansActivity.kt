/*
 * Shows a paged list of either the users the current user follows or the current user's followers,
 * chosen by the "type" intent extra. initData reads the type, sets the title and empty-view text,
 * then loads page 1. Pull-to-refresh resets mPage to 1, and load-more increments it; both then
 * call getServerData. Its callback replaces the adapter data on page 1, appends it on later pages,
 * and stops load-more once lastPage is reached.
 */
package com.qj.wangeqiu.ui.user.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.color
import com.kotlin.basiclib.widget.RVDividerHeightMargin
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.user.adapter.FansAndFocusAdapter
import com.qj.wangeqiu.ui.widget.QsEmptyView
import kotlinx.android.synthetic.main.act_focusandfans.*

class FocusAndFansActivity : CommonBaseActivity(){

    val mAdapter by lazy { FansAndFocusAdapter() }

    private lateinit var qsEmptyView: QsEmptyView //添加空布局

    // Replaced by the "type" extra in initData. Titles and texts treat anything but "focus" as the
    // fans list, while requests send "focus" when this is null.
    var mType: String? = "focus"//  focus被关注人列表          fans

    // 1-based page for the next request; page 1 replaces the list, later pages append to it.
    var mPage: Int = 1

    override fun layoutId(): Int {

        return R.layout.act_focusandfans

    }

    override fun initView() {

        fullScreen()

        try {
            StatusBarUtil.setPadding(this, rl_head)
            StatusBarUtil.StatusBarLightMode(this)
            StatusBarUtil.immersive(this, ContextCompat.getColor(mActivity, R.color.transparent_white))
        }catch ( e:Exception){
        }

        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = mAdapter

        rv_list.addItemDecoration(RVDividerHeightMargin(this, 1, 2, true, color(R.color.dividerClolor)))

        refresh_layout.setOnRefreshListener {
            // Clears a previous finishLoadMoreWithNoMoreData so that load-more works again after
            // the refresh.
            refresh_layout.resetNoMoreData()
            mPage = 1
            getServerData()
        }

        refresh_layout.setOnLoadMoreListener {
            // Incremented before the request so getServerData fetches the following page.
            mPage++
            getServerData()
        }
    }



    override fun initData() {

        mType = intent.getStringExtra("type")

        if ("focus" == mType){
            setTitle("我的关注")
        }else{
            setTitle("我的粉丝")
        }

        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            ArouterUtils.toPersonalActivity(mAdapter.data[position].id?:"")
        }
        // Must run after mType is read, because the text depends on it, and before the first
        // request, whose callback uses the lateinit qsEmptyView.
        addEmptyView()
        getServerData()
    }

    /**
     * 添加空白页
     */
    fun addEmptyView() {
        qsEmptyView = QsEmptyView(this)
        if ("focus" == mType){
            qsEmptyView.setEmprtyText("您还没有关注哟。")
        }else{
            qsEmptyView.setEmprtyText("您还没有粉丝哟，快去发布有趣的内容吧。")
        }
        qsEmptyView.setResIcon(R.mipmap.icon_empty_list)
        qsEmptyView.showState(3)
        mAdapter.emptyView = qsEmptyView
    }

    fun getServerData() {

        ApiManager.getFocusOrFans(mType?:"focus",UserManager.getUserId()?:"-1", mPage) { code, msg, bean ->
            try {
                // Chosen by mPage, so a page-1 load, initial or refreshed, ends the refresh
                // animation.
                if (mPage == 1) {
                    refresh_layout.finishRefresh()
                } else {
                    refresh_layout.finishLoadMore()
                }
                if (code == 200 && bean != null) {

                    if (mPage == 1) {
                        qsEmptyView.showState(0)
                        // Users in the focus list are followed by definition, so is_follow is set
                        // locally before display.
                        if ("focus" == mType){
                            bean.result.data?.forEach {
                                it.is_follow = true
                            }
                        }
                        mAdapter.setNewData(bean.result.data)

                    } else {
                        if ("focus" == mType){
                            bean.result.data?.forEach {
                                it.is_follow = true
                            }
                        }
                        mAdapter.addData(bean.result.data?: arrayListOf())

                    }
                } else {


                    qsEmptyView.showState(1)
                }
                // With lastPage 3, pages 1 and 2 keep load-more open and page 3 closes it. With no
                // bean, the limit falls back to 1, so load-more stops.
                if (mPage >= (bean?.result?.lastPage ?: 1)) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            }catch (e:Exception){
                qsEmptyView.showState(1)
            }
        }
    }

    fun addOrCancelFocus(){

    }

}
