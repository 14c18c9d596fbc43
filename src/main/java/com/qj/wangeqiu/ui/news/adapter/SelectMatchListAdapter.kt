/*
 * Binds a match row with both team logos, falling back to the app logo, both team names and a
 * title made of the event name plus the kickoff time.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.MatchBean
import com.qj.wangeqiu.utils.withDefaultPhoto
import kotlinx.android.synthetic.main.item_playselect.view.*

class SelectMatchListAdapter : BaseQuickAdapter<MatchBean.DataItem, BaseViewHolder>(R.layout.item_playselect) {

    override fun convert(helper: BaseViewHolder, item: MatchBean.DataItem) {

        helper.itemView.iv_guest_picture.withDefaultPhoto(item.guestLogo, R.mipmap.app_logo)
        helper.itemView.iv_host_picture.withDefaultPhoto(item.hostLogo, R.mipmap.app_logo)
        helper.itemView.tv_host_name.text = item.hostTeam
        helper.itemView.tv_guest_name.text = item.guestTeam
        // The match time string is parsed to a timestamp, reformatted as month-day hour:minute,
        // and appended after a single space to the event name.
        val timestampByDateTime = DateUtil.getTimestampByDateTime(item.matchTime)
        helper.itemView.tv_play_title.text = item.eventName + " " + DateUtil.stampToDate(timestampByDateTime.toString(), "MM-dd HH:mm")

    }


}
