/*
 * Binds each plan item into an item_userplanlist row: the author photo, both team logos (falling
 * back to the app logo), text fields, counters and the match time. A marker icon is picked from
 * the item's desc value and is hidden when desc matches none of the handled cases.
 */
package com.qj.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.PlanBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_userplanlist.view.*

class UserPlanListAdapter : BaseQuickAdapter<PlanBean.DataItem, BaseViewHolder>(R.layout.item_userplanlist) {

    override fun convert(helper: BaseViewHolder, item: PlanBean.DataItem) {
        withDefaltUserPhoto(helper.itemView.iv_photo,item.userPicture)
        withDefaultPhoto(helper.itemView.iv_guest_picture,item.guestTeamLogo,R.mipmap.app_logo)
        withDefaultPhoto(helper.itemView.iv_host_picture,item.hostTeamLogo,R.mipmap.app_logo)
        helper.itemView.tv_name.text = item.userNickname
        helper.itemView.tv_time.text = item.matchTime
        helper.itemView.tv_title.text = item.planTitle
        helper.itemView.tv_host_name.text = item.hostTeam
        helper.itemView.tv_guest_name.text = item.guestTeam
        // Counters carry fixed Chinese labels: viewNum goes after its label, while the comment and
        // like counts go before theirs.
        helper.itemView.tv_readnumber.text = "阅读 ${item.viewNum}"
        helper.itemView.tv_comment.text = "${item.commentNum}评论"
        helper.itemView.tv_praise.text = "${item.zanNum}点赞"
        // matchTime is turned into a timestamp and reformatted as MM-dd HH:mm, then appended after
        // the event name with one space.
        val timestampByDateTime = DateUtil.getTimestampByDateTime(item.matchTime)
        helper.itemView.tv_play_title.text = item.eventName + " " + DateUtil.stampToDate(timestampByDateTime.toString(), "MM-dd HH:mm")
        // Rows are recycled, so the icon is made visible again first; otherwise a row hidden once
        // by the else branch would stay hidden for later items.
        setVisible(helper.itemView.iv_dec, true)
        when(item.desc){
            "1"-> helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_red)
            "2"-> helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_black)
            "3"-> helper.itemView.iv_dec.setImageResource(R.mipmap.icon_plan_draw)
            else ->  setVisible(helper.itemView.iv_dec, false)
        }
    }
}
