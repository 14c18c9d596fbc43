/*
 * Binds each match entry to one list row: the event name in a palette colour, both team names, a
 * formatted kickoff time, a follow toggle, a status label with score or "VS", and, for statuses 2
 * to 8, card and corner counts parsed from the team score strings. Event colours come from
 * colorHashMap, colorIndex and randomColor, which live in the fragment package, so every row bound
 * by any user of them draws from one palette cursor. Tapping the follow area finds the current
 * activity through AcManage, shows its loading dialog and posts the subscription. The reply
 * callback then flips the item's flag, refreshes the icon and shows the server message.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.DateUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.model.news.MatchSocoreList
import com.qj.wangeqiu.ui.news.fragment.colorHashMap
import com.qj.wangeqiu.ui.news.fragment.colorIndex
import com.qj.wangeqiu.ui.news.fragment.randomColor

/**
 * Rows are inflated from item_layoutmatchscore and reused as the list scrolls, so convert is the
 * only place a row's views get their content for the item now shown.
 */
class MatchScoreAdapter : BaseQuickAdapter<MatchSocoreList.DataItem, BaseViewHolder>(R.layout.item_layoutmatchscore){
    /**
     * Steps run in a fixed order: colour, names, time, follow state and click handler, status
     * label, then score details, each looking views up again through itemView.
     */
    override fun convert(helper: BaseViewHolder, item: MatchSocoreList.DataItem) {
        // Colours are handed out by first appearance: an unseen event name takes the palette entry
        // at colorIndex, and the cursor then moves on, wrapping to 0 at the end. With a
        // three-entry palette and events A, B, C, D first seen in that order, A gets entry 0, B 1,
        // C 2 and D 0 again. A name keeps its colour on later rows.
        if (!colorHashMap.containsKey(item.eventName)) {
            colorHashMap[item.eventName] = randomColor[colorIndex]
            colorIndex++
            if (colorIndex >= randomColor.size) {
                colorIndex = 0
            }
        }
        // The map entry is certain to exist here because of the block above; Color.parseColor
        // throws if the palette string is not a colour it can parse.
        helper.itemView.findViewById<TextView>(R.id.tv_event_name).setTextColor(Color.parseColor(colorHashMap[item.eventName]))
        helper.itemView.findViewById<TextView>(R.id.tv_event_name).text = item.eventName
        helper.itemView.findViewById<TextView>(R.id.tv_host_name).text = item.hostTeam
        helper.itemView.findViewById<TextView>(R.id.tv_guest_name).text = item.guestTeam
        // matchTime is turned into epoch millis and then into a date label; the branch below
        // decides how much of the raw string is shown next to it.
        var dateLong = DateUtil.getLongTimeByFullTime(item.matchTime)
        var date = DateUtil.getDateToString(dateLong)
        // If no date label is produced, characters 5 to 15 of the raw time are shown instead;
        // otherwise the label is followed by characters 11 to 15. For a value shaped like
        // year-month-day hour:minute:second, those cuts give month-day hour:minute and
        // hour:minute. Either way matchTime needs at least 16 characters, or substring throws.
        if(date.isNullOrEmpty()){
            helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.matchTime.substring(5, 16)
        }else{
            helper.itemView.findViewById<TextView>(R.id.tv_time).text =  date + " " + item.matchTime.substring(11, 16)
        }
        // is_subscrible is nullable; only true counts as followed, so null shows the icon
        // unselected.
        helper.itemView.findViewById<ImageView>(R.id.iv_focus).isSelected = item.is_subscrible == true
        // The handler captures this item and this holder when the row is bound; binding the row
        // again replaces it.
        helper.itemView.findViewById<LinearLayout>(R.id.ll_focus).LoginClick {
            // The value sent describes the state at the time of the tap: 1 when the match is
            // already followed, 0 otherwise.
            var isSubscrible = if(item.is_subscrible == true) 1 else 0
            // The current activity must be a CommonBaseActivity, or the as cast throws before the
            // request is sent.
            val activity = AcManage.getAppManager().currentActivity() as CommonBaseActivity
            activity.showLoadingDialog()
            // The loading dialog is dismissed first on every reply. The flag flips only when code
            // is 200, data is non-null and its result equals "success", and the toast with msg is
            // shown whatever the outcome.
            ApiManager.postScoreSubscribe(item.matchId, isSubscrible, { code, msg, data ->
                activity.dissmissLoading()
                if(code == 200 && data != null){
                    if(data.result == "success"){
                        // A null flag counts as false, so a successful tap on an unknown state
                        // marks the match as followed.
                        item.is_subscrible = !(item.is_subscrible?:false)
                    }
                    // The icon is read back from the item rather than toggled directly, so it
                    // matches the stored flag even when the result was not "success".
                    helper.itemView.findViewById<ImageView>(R.id.iv_focus).isSelected = item.is_subscrible == true
                }
                Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show()
            })
        }
        // Both team tag rows are shown for statuses 2 to 8 inclusive and hidden for every other
        // value, before the branches below run.
        helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(item.matchStatus in 2..8)
        helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(item.matchStatus in 2..8)
        // Statuses 2 to 7 show the live score in play_red. Status 8 shows the final score in grey.
        // Statuses 0, 1 and 9 to 13 show "VS" in grey instead of a score. The label text differs
        // for each of these values except 5 and 6, which share one.
        when(item.matchStatus){
            0 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "比赛异常"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "未"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "上半场"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            3 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "中场"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            4 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "下半场"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            5 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "加时赛"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            6 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "加时赛"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            7 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "点球决战"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.play_red))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            8 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "完场"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = item.score
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<LinearLayout>(R.id.ll_guest_tag).setVisible(true)
                helper.itemView.findViewById<LinearLayout>(R.id.ll_host_tag).setVisible(true)
            }
            9 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "推迟"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            10 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "中断"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            11 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "腰斩"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            12 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "取消"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
            13 -> {
                helper.itemView.findViewById<TextView>(R.id.tv_title).text = "待定"
                helper.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(mContext.resources.getColor(R.color.text666666))
                helper.itemView.findViewById<TextView>(R.id.tv_score).text = "VS"
                helper.itemView.findViewById<TextView>(R.id.tv_score).setTextColor(mContext.resources.getColor(R.color.text666666))
            }
        }
            // Card and corner counts are parsed only for statuses 2 to 8, the same range that
            // shows the tag rows.
            when(item.matchStatus){
                2,3,4,5,6,7,8 ->{
                    // Team scores arrive wrapped in brackets as a comma-separated list; entries 2..4 fill the card and corner counts
                    var hostScore = (if(item.host_team_score == null) {
                        // For null, the placeholder length is not used: substring on null gives
                        // null, so the value stays null. A non-null value must have at least 2
                        // characters, or substring(1, length - 1) throws.
                        1
                    }else{
                        // Length feeds the substring end, so the first and last characters are
                        // dropped. For example, "[1, 0, 2, 3, 5, 0]" becomes "1, 0, 2, 3, 5, 0".
                        item.host_team_score?.length
                    })?.let { item.host_team_score?.substring(1, it -1) }
                    // The item keeps the server's value, so a row bound again parses the same string.
                    // Spaces are removed before splitting so entries compare as bare numbers.
                    hostScore = hostScore?.replace(" ","")
                    // Continuing the example, the spaceless string "1,0,2,3,5,0" splits into six
                    // entries.
                    var hostDetails = hostScore?.split(",")
                    // At least six entries are required even though only indexes 2, 3 and 4 are
                    // read. In the example, red card shows 2, yellow card 3 and corners 5. With
                    // five or fewer entries these three views are not written in this pass.
                    if(hostDetails != null && hostDetails.size > 5){
                        helper.itemView.findViewById<TextView>(R.id.tv_host_redcard).text = hostDetails[2]
                        helper.itemView.findViewById<TextView>(R.id.tv_host_yellowcard).text = hostDetails[3]
                        helper.itemView.findViewById<TextView>(R.id.tv_host_corner_number).text = hostDetails[4]
                    }
                    // Guest parsing mirrors the host steps: same null handling, same bracket
                    // trimming and same minimum length.
                    var guestScore = (if(item.guest_team_score == null) {
                        1
                    }else{
                        item.guest_team_score?.length
                    })?.let { item.guest_team_score?.substring(1, it -1) }
                    guestScore = guestScore ?.replace(" ","")
                    var guestDetails = guestScore?.split(",")
                    // The same six-entry minimum applies to the guest. Indexes 2, 3 and 4 fill the
                    // guest red card, yellow card and corner views.
                    if(guestDetails != null && guestDetails.size > 5 ){
                        helper.itemView.findViewById<TextView>(R.id.tv_guest_red_card).text = guestDetails[2]
                        helper.itemView.findViewById<TextView>(R.id.tv_guest_yellow_card).text = guestDetails[3]
                        helper.itemView.findViewById<TextView>(R.id.tv_corner_guest_number).text = guestDetails[4]
                        }
                }
            }
    }
}
