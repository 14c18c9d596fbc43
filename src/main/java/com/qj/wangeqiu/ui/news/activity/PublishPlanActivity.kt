/*
 * Lets a user write and publish a soccer plan. Tapping the match row opens SelectMatchActivity,
 * and the chosen match comes back as a MatchSelectEvent over EventBus, which fills the match
 * header and stores mMatchId. The toolbar action runs submit, which checks the inputs and posts
 * matchId, title, analysis, result and amount through ApiManager. The fields mMatchId, mAmount and
 * mResult carry state between the event handler, the bean dialog and submit; EventBus registration
 * in initView is paired with unregistering in onDestroy.
 */
package com.qj.wangeqiu.ui.news.activity

import androidx.core.content.ContextCompat

import com.kotlin.basiclib.StatusBarUtil
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.EventBusUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.model.event.MatchSelectEvent
import com.qj.wangeqiu.model.main.JustMsgBean
import com.qj.wangeqiu.utils.DialogUtils
import com.qj.wangeqiu.utils.withDefaultPhoto

import java.util.HashMap

import kotlinx.android.synthetic.main.act_putplan.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class PublishPlanActivity : CommonBaseActivity() {
    public override fun initView() {
        EventBusUtil.register(this)
        StatusBarUtil.immersive(this, ContextCompat.getColor(this, R.color.toolbarcolor))
        setTitle("发布计划")
        setRightTitle("发布",{
            submit()
        })
        rl_selectMatch.click {
            startActivity<SelectMatchActivity>()
        }
        // Only users whose type is 1 see the bean picker, so other users always send the default
        // amount "0".
        if(UserManager.getType()==1){
            ll_bean_select.setVisible(true)
        }else{
            ll_bean_select.setVisible(false)
        }
        ll_bean_select.click {
            //选择赞赏球豆数量
            DialogUtils.showSoccerScoreDialog(this, "选择赞赏球豆"){
                // Choosing 5, for example, shows "5颗" and sets mAmount to "5".
                tv_bean_number.text=it.toString()+"颗"
                mAmount=it.toString()
            }
        }
    }
    public override fun initData() {

    }
    public override fun layoutId(): Int {
        return R.layout.act_putplan
    }
    /**
     * Stays empty until a match event arrives, and submit refuses to send while it is empty.
     */
    var mMatchId = ""
    var mAmount="0"
    /**
     * Replaced in submit by the match layout's selected position just before the request is built.
     */
    var mResult="1"
    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }
    @Subscribe
    fun MatchSelectEvent(event: MatchSelectEvent) {
        ll_watchdetails.setVisible(true)
        iv_guest_picture.withDefaultPhoto(event.data.guestLogo,R.mipmap.app_logo)
        iv_host_picture.withDefaultPhoto(event.data.hostLogo,R.mipmap.app_logo)
        tv_host_name.text=event.data.hostTeam
        tv_guest_name.text=event.data.guestTeam
        mMatchId=event.data.matchId
        // The match time string becomes a timestamp and is shown again in "MM-dd HH:mm" form after
        // the event name.
        val timestampByDateTime = DateUtil.getTimestampByDateTime(event.data.matchTime)
        tv_play_title.text = event.data.eventName+ " " +
                DateUtil.stampToDate(timestampByDateTime.toString(), "MM-dd HH:mm")
        getOdds(mMatchId)
    }

    private fun submit() {
        mResult = match_layout.getSelectPostion().toString()
        // The checks run in order, and the first one that fails shows its toast and returns, so no
        // request is sent.
        if(edit_title.content==null||edit_title.content.isEmpty()){
            toast("请输入标题")
            return
        }
        if(edit_analysis.content==null||edit_analysis.content.isEmpty()){
            toast("请输入分析")
            return
        }
        if(mMatchId.isEmpty()){
            toast("请选择一场赛事")
            return
        }
        var maps = HashMap<String, String>()
        maps["matchId"] = mMatchId
        maps["title"] = edit_title.content
        maps["analysis"] = edit_analysis.content
        maps["result"] = mResult
        maps["amount"] = mAmount
        // The callback dismisses the loading dialog on success and on failure; code 200 closes the
        // screen, and any other code shows the returned error.
        showLoadingDialog(false);
        ApiManager.publishSoccerPlan(maps) { code, error, data: JustMsgBean? ->
            dissmissLoading();
            if (code == 200) {
                toast("发表成功")
                finish()
            } else {
                toast(error)
            }
        }
    }
    private fun getOdds(matchId: String) {
        card_odds.setVisible(true)
        match_layout.setVisible(true)
    }
}
