/*
 * Binds each PlanBean.DataItem to a plan card in a list. Avatar, team logos and names, title,
 * analysis, counts and a match line built from event name and formatted match time are written
 * directly. The hit rate, streak badge, result icon and a colored record line are each chosen from
 * item fields. Every conditional view gets a value or a visibility in both branches, so a recycled
 * row never keeps the previous item's state.
 */
package com.qj.wangeqiu.ui.main.adapter

import android.text.Html
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.DrawableUtil
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.PlanBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_planlist.view.*
import java.text.DecimalFormat

class PlanListAdapter : BaseQuickAdapter<PlanBean.DataItem, BaseViewHolder>(R.layout.item_planlist){
    /**
     * Shared by every bind; the pattern gives at least one integer digit and exactly two decimals,
     * so a rate of "65.5" shows as "65.50%".
     */
    var df: DecimalFormat = DecimalFormat("#0.00")
    override fun convert(helper: BaseViewHolder, item: PlanBean.DataItem) {
        helper.itemView.iv_photo.withDefaltUserPhoto(item.userPicture)
        // Tapping the avatar hands this item's userId to ArouterUtils.toPersonalActivity.
        helper.itemView.iv_photo.click {
            ArouterUtils.toPersonalActivity(item.userId)
        }
        helper.itemView.iv_guest_picture.withDefaultPhoto(item.guestTeamLogo,R.mipmap.app_logo)
        helper.itemView.iv_host_picture.withDefaultPhoto(item.hostTeamLogo,R.mipmap.app_logo)
        helper.itemView.tv_name.text = item.userNickname
        helper.itemView.tv_time.text = DateUtil.getTime(DateUtil.getLongTimeByFullTime(item.createdAt))
        helper.itemView.tv_title.text = item.planTitle
        helper.itemView.tv_desc.text = item.planAnalysis
        helper.itemView.tv_host_name.text = item.hostTeam
        helper.itemView.tv_guest_name.text = item.guestTeam
        // A zero or negative count makes the view INVISIBLE, so its space in the layout stays.
        if(item.viewNum>0){
            helper.itemView.tv_readnumber.text = "阅读 "+item.viewNum
            helper.itemView.tv_readnumber.visibility = View.VISIBLE
        }else{
            helper.itemView.tv_readnumber.visibility = View.INVISIBLE
        }

        helper.itemView.tv_comment.text = item.commentNum.toString()+"评论"
        helper.itemView.tv_praise.text = item.zanNum.toString()+"点赞"
        val time = DateUtil.getTimestampByDateTime(item.matchTime)
        helper.itemView.tv_play_title.text = item.eventName+" "+DateUtil.stampToDate(time.toString(),"MM-dd HH:mm")
        // This is a string comparison: only exactly "0" hides the rate and its label, while "0.0"
        // would still show "0.00%".
        if(item.rate=="0"){
            helper.itemView.tv_postion1.setVisible(false)
            helper.itemView.tv_rate.setVisible(false)

        }else{
            helper.itemView.tv_postion1.setVisible(true)
            helper.itemView.tv_rate.setVisible(true)
            // If the rate cannot be parsed, tv_rate is left empty rather than keeping what this
            // recycled row last showed.
            try {
                helper.itemView.tv_rate.text = df.format(item.rate?.toFloat()) + "%"
            }catch (exception:Exception){
                helper.itemView.tv_rate.text = ""
            }

        }
        // A streak of three or more picks a mipmap by name, e.g. success 5 looks up
        // "ic_successive_5"; lower values hide the badge.
        if(item.success>=3){
            helper.itemView.iv_consequent.setVisible(true)
            helper.itemView.iv_consequent.setImageResource(DrawableUtil.getResByNameInMipmap(mContext,"ic_successive_"+item.success))
        }else{
            helper.itemView.iv_consequent.setVisible(false)
        }
        // openResult 0 clears iv_dec. The draw check must stay first, because an equal
        // result of 3 would otherwise take the red branch.
        if(item.openResult!=0){
            if(item.planResult ==item.openResult && item.planResult == 3){
                helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_draw)
            }else if (item.planResult !=item.openResult) {
                helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_black)
            }else if (item.planResult ==item.openResult) {
                helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_red)
            }
        }else{
            helper.itemView.iv_dec.setImageDrawable(null)
        }

        // Builds an HTML string from the comma-separated rate_desc codes: 1, 2 and 3 each append
        // one colored span, and anything else, including empty pieces, is skipped, so "1,,2,9"
        // yields two spans.
        var dec = ""
        if (item.rate_desc != null && item.rate_desc.isNotEmpty()) {
            val codes = item.rate_desc.split(",")
            for (code in codes) {
                when (code) {
                    "1" -> {
                        dec += "<span style=\"color: red\">红</span>"
                    }
                    "2" -> {
                        dec += "<span style=\"color: black\">黑</span>"
                    }
                    "3" -> {
                        dec += "<span style=\"color: green\">走</span>"
                    }
                }
            }
        }


        // An empty result, from null, empty or only unknown codes, hides tv_dec instead of leaving
        // old text on a recycled row.
        if (dec == "") {
            helper.itemView.tv_dec.setVisible(false)
        } else {
            helper.itemView.tv_dec.text = Html.fromHtml(dec)
            helper.itemView.tv_dec.setVisible(true)
        }

    }
}
