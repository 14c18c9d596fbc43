package com.qj.wangeqiu.ui.news.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.QuizLists
import com.qj.wangeqiu.utils.withDefaultPhoto

/**
 * @packgename com.qj.wangeqiu.ui.news.adapter
 * @desc :赛事问答适配器
 */
class MatchQuizAdapter : BaseQuickAdapter<QuizLists.DataItem, BaseViewHolder>(R.layout.item_matchquiz) {
    override fun convert(helper: BaseViewHolder, item: QuizLists.DataItem) {
        // Both logos fall back to app_logo.
        helper.itemView.findViewById<RoundedImageView>(R.id.iv_guest_picture).withDefaultPhoto(item.guestLogo,R.mipmap.app_logo)
        helper.itemView.findViewById<RoundedImageView>(R.id.iv_host_picture).withDefaultPhoto(item.hostLogo,R.mipmap.app_logo)
        helper.itemView.findViewById<TextView>(R.id.tv_host_name).text = item.hostTeam
        helper.itemView.findViewById<TextView>(R.id.tv_guest_name).text = item.guestTeam
        // createdAt is parsed to a timestamp, then reformatted as "MM-dd HH:mm" after the event
        // name.
        val timeStamp = DateUtil.getTimestampByDateTime(item.createdAt)
        helper.itemView.findViewById<TextView>(R.id.tv_play_title).text = "${item.eventName} ${DateUtil.stampToDate(timeStamp.toString(), "MM-dd HH:mm")}"
        helper.itemView.findViewById<ImageView>(R.id.iv_dec).setVisible(true)
        // The icon is shown on every row but carries an image only when openResult is nonzero:
        // both results equal to 3 give the draw icon, any mismatch gives the black icon, and any
        // other match gives the red icon. A quiz not yet opened clears the icon of a recycled row.
        if (item.openResult != 0) {
            if (item.orderResult == item.openResult && item.orderResult == 3) {
                helper.itemView.findViewById<ImageView>(R.id.iv_dec).setImageResource(R.mipmap.icon_plan_draw)
            } else if (item.orderResult != item.openResult) {
                helper.itemView.findViewById<ImageView>(R.id.iv_dec).setImageResource(R.mipmap.icon_plan_black)
            } else if (item.orderResult == item.openResult) {
                helper.itemView.findViewById<ImageView>(R.id.iv_dec).setImageResource(R.mipmap.icon_plan_red)
            }
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_dec).setImageDrawable(null)
        }
    }
}
