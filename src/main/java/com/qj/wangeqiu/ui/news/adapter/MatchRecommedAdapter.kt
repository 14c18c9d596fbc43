/*
 * Binds each recommended match into a row: team logos and names, a half-screen-wide content block,
 * an event-and-kickoff title, and a status label whose text and colours come from the numeric
 * match status. Tapping the label on a match that has not started sends a subscribe request for
 * that match through ApiManager, with the foreground activity's loading dialog shown until the
 * reply arrives. A successful reply flips the item's is_subscrible flag in place and repaints the
 * label, so the data item and the visible row stay in step.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.click
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.main.StringRetrunBean
import com.qj.wangeqiu.model.news.MatchListsBean
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_matchrecommed.view.*

/**
 * 推荐赛事列表，点击状态可预约或取消预约未开始的比赛
 */
class MatchRecommedAdapter() :
    BaseQuickAdapter<MatchListsBean.DataItem,BaseViewHolder>(R.layout.item_matchrecommed){
    // Half the screen width as a Double, truncated when applied to ll_content; a 1080 px screen
    // gives 540.0, laid out as 540.
    var width = ScreenUtils.getScreenWidth() * 0.5
    // Rows are recycled, so every bound field is rewritten here. Each listed status branch sets
    // text, colour and background together so no styling carries over from the previous item.
    override fun convert(helper: BaseViewHolder, itemdata: MatchListsBean.DataItem) {
        helper.itemView.iv_guest_picture.withDefaultPhoto(itemdata.guestLogo,R.mipmap.app_logo)
        helper.itemView.iv_host_picture.withDefaultPhoto(itemdata.hostLogo,R.mipmap.app_logo)
        helper.itemView.tv_host_name.text = itemdata.hostTeam
        helper.itemView.tv_host_name.setTextIsSelectable(true)
        helper.itemView.tv_guest_name.text = itemdata.guestTeam
        helper.itemView.tv_guest_name.setTextIsSelectable(true)
        var layoutParams = helper.itemView.ll_content.layoutParams
        layoutParams.width = width.toInt()
        helper.itemView.ll_content.layoutParams = layoutParams
        // Reset to "VS" first; only the live (2–7) and finished (8) branches replace it with the
        // score.
        helper.itemView.tv_score.text = "VS"

        // matchTime is parsed into a timestamp and reformatted, so the title reads as the event
        // name, a space, then a date such as "05-12 20:30".
        val dateTime = DateUtil.getTimestampByDateTime(itemdata.matchTime)
        helper.itemView.tv_play_title.text =  itemdata.eventName + " " + DateUtil.stampToDate(dateTime.toString(), "MM-dd HH:mm")

        // Status codes outside the listed values match no branch, so the status text, colour and
        // background are not set for them.
        when(itemdata.matchStatus){
            0->{
                //异常
                helper.itemView.tv_match_status.text = "异常"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
            }
            2,3,4,5,6,7->{
                //进行中
                helper.itemView.tv_score.text = itemdata.score
                helper.itemView.tv_match_status.text = "进行中"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.white))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_red_50corner)
            }
            8->{
                //已结束
                helper.itemView.tv_score.text = itemdata.score
                helper.itemView.tv_match_status.text = "完场"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
            }
            // Styled the same way as status 1; a null is_subscrible counts as not subscribed.
            9,13->{
                //未开始

                if (itemdata.is_subscrible == true){
                    //已预约
                    helper.itemView.tv_match_status.text = "已预约"
                    helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                    helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
                }else{

                    helper.itemView.tv_match_status.text = "预约"
                    helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.white))
                    helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_blue_50corner)
                }
            }
            1->{
                //未开始
                if (itemdata.is_subscrible == true){
                    //已预约
                    helper.itemView.tv_match_status.text = "已预约"
                    helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                    helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
                }else{

                    helper.itemView.tv_match_status.text = "预约"
                    helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.white))
                    helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_blue_50corner)
                }
            }
            10->{
                //中断
                helper.itemView.tv_match_status.text = "中断"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
            }
            11->{
                //腰斩
                helper.itemView.tv_match_status.text = "腰断"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
            }
            12->{
                //取消
                helper.itemView.tv_match_status.text = "取消"
                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
            }

        }
        // The listener is replaced on every bind, so it always acts on the item and holder bound
        // most recently to this row.
        helper.itemView.tv_match_status.click {
            //点击预约按钮

            var subscribe = if (itemdata.is_subscrible == true) 1 else 0
            // The foreground activity supplies the loading dialog shown while the request is in
            // flight.
            val cBaseActivity =  AcManage.getAppManager().currentActivity() as CommonBaseActivity
            // Only not-yet-started statuses (1, 9, 13) send a request; taps on any other status do
            // nothing.
            when(itemdata.matchStatus){
                1,9,13->{
                    //未开始
                    cBaseActivity.showLoadingDialog()
                    ApiManager.postMatchSubscribe(
                        itemdata.matchId,subscribe
                    ) { code: Int, msg: String, matchSubscribeBean: StringRetrunBean? ->
                        cBaseActivity.dissmissLoading()
                        if (code == 200 && matchSubscribeBean != null) {
                            if (matchSubscribeBean.result == "success"){
                                // The flag flips only on a "success" result; null becomes true,
                                // true becomes false, false becomes true.
                                itemdata.is_subscrible = (itemdata.is_subscrible?.not()) ?: true
                            }
                            // Runs for any 200 reply with a body, even when the result is not
                            // "success", in which case it redraws the unchanged state.
                            if (itemdata.is_subscrible == true){
                                helper.itemView.tv_match_status.text = "已预约"
                                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.text666666))
                                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_ccc_50corner)
                            }else{
                                helper.itemView.tv_match_status.text = "预约"
                                helper.itemView.tv_match_status.setTextColor(mContext.resources.getColor(R.color.white))
                                helper.itemView.tv_match_status.setBackgroundResource(R.drawable.background_solid_blue_50corner)
                            }
                        }
                        // Shown for every reply, so the server message also appears on failures.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()

                    }


                }
            }




        }


    }
}
