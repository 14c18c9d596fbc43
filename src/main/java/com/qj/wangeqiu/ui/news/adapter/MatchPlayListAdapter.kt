/*
 * Binds one row of a match list: both team logos with a fallback image, the team names, a title, a
 * follow icon, and a status area. The title is the event name, plus a time cut from matchTime when
 * that string is long enough. Tapping the follow icon goes through LoginClick, posts the
 * subscription through ApiManager, flips is_subscrible on the item in place, and posts a
 * MatchFocus event. The status area first hides every status view, then shows only the ones picked
 * by liveStatus, or else by matchStatus.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.model.event.MatchFocus
import com.qj.wangeqiu.model.news.MatchListsBean
import com.qj.wangeqiu.utils.withDefaultPhoto
import com.qj.wangeqiu.utils.with
import kotlinx.android.synthetic.main.item_matchlist.view.*

class MatchPlayListAdapter : BaseQuickAdapter<MatchListsBean.DataItem, BaseViewHolder>(R.layout.item_matchlist) {

    override fun convert(helper: BaseViewHolder, item: MatchListsBean.DataItem) {
        helper.itemView.iv_host_picture.withDefaultPhoto(item.hostLogo, R.mipmap.app_logo)
        helper.itemView.iv_guest_picture.withDefaultPhoto(item.guestLogo, R.mipmap.app_logo)
        helper.itemView.tv_guest_name.text = item.guestTeam
        helper.itemView.tv_host_name.text = item.hostTeam
        helper.itemView.iv_focus.isSelected = item.is_subscrible ?: false//是否关注
        // Only a matchTime longer than 16 characters gets a time; for a 19-character "YYYY-MM-DD
        // hh:mm:ss" value, indices 11 to 15 give "hh:mm". Anything of 16 characters or fewer shows
        // the event name alone.
        if (item.matchTime.length > 16) {
            helper.itemView.tv_play_title.text = item.eventName + " " + item.matchTime.substring(11, 16)
        } else {
            helper.itemView.tv_play_title.text = item.eventName
        }
        //关注比赛
        helper.itemView.iv_focus.LoginClick {
            // The value sent is the item's current follow state, not the new one: 1 when it is
            // already followed, and 0 when it is false or null.
            val isSubscribe = if (item.is_subscrible == true) 1 else 0
            (AcManage.getAppManager().currentActivity() as CommonBaseActivity).run {
                showLoadingDialog()
                ApiManager.postMatchSubscribe(item.matchId, isSubscribe) { code, msg, data ->
                    dissmissLoading()
                    if (code == 200) {
                        data?.let {
                            // The stored flag flips only when the result is "success". With code
                            // 200 and non-null data, the icon is redrawn and MatchFocus is posted
                            // whatever the result.
                            if (it.result == "success") {
                                item.is_subscrible = !(item.is_subscrible ?: false)
                            }
                            helper.itemView.iv_focus.isSelected = item.is_subscrible ?: false//是否关注
                            EventBusUtil.post(MatchFocus())
                        }
                    }
                    // The server message is toasted for every response, including non-200 codes
                    // and null data.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
                }
            }
         }
        //先全部隐藏
        helper.itemView.ll_focus.setVisible(false)
        // Rows are reused across items, so views left visible by an earlier binding are switched
        // off here; each branch below then turns on only its own views.
        helper.itemView.ll_video_playback.setVisible(false)
        helper.itemView.ll_video_live.setVisible(false)
        helper.itemView.tv_error.setVisible(false)
        helper.itemView.tv_score.setVisible(false)
        helper.itemView.iv_girl_live.setVisible(false)

        // A liveStatus of 2 takes precedence, and matchStatus is then ignored; the score is shown
        // in both of its sub-cases.
        if (item.liveStatus == 2) {
            //直播中
            helper.itemView.tv_score.setVisible(true)
            helper.itemView.tv_score.text = item.score
            // When commentStatus is 2, the girl-live image replaces the video-live block;
            // otherwise the video-live block shows and the image stays hidden.
            if (item.commentStatus == 2) {
                helper.itemView.iv_girl_live.setVisible(true)
                helper.itemView.iv_girl_live.with(R.drawable.icon_live_girl)
                helper.itemView.ll_video_live.setVisible(false)
            }else{
                helper.itemView.ll_video_live.setVisible(true)
                helper.itemView.iv_girl_live.setVisible(false)
            }
        } else {
            // A matchStatus with no branch here, such as a negative value or one above 13, leaves
            // every status view hidden. Codes 1, 9 and 13 share the ll_focus block with different
            // labels, and codes 5 and 6 show the same text.
            when (item.matchStatus) {
                0 -> {
                    //比赛异常
                    helper.itemView.tv_error.setVisible(true)
                    helper.itemView.tv_error.text = "比赛异常"
                }
                1 -> {
                    //未开始
                    helper.itemView.tv_focus_txt.text = "未开始"
                    helper.itemView.ll_focus.setVisible(true)
                }
                2 -> {
                        //上半场
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "上半场"
                }
                3 -> {
                        //中场
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "中场"
                }
                4 -> {
                        //下半场
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "下半场"
                }
                5 -> {
                        //加时赛
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "加时赛"
                }
                6 -> {
                        //加时赛
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "加时赛"
                }
                7 -> {
                        //点球决战
                        helper.itemView.tv_score.setVisible(true)
                        helper.itemView.tv_score.text = item.score
                        helper.itemView.tv_error.setVisible(true)
                        helper.itemView.tv_error.text = "点球决战"
                    }
                8 -> {
                    //完场比分
                    helper.itemView.tv_score.setVisible(true)
                    helper.itemView.tv_score.text = item.score
                        // A finished match shows its score in every case, but the playback block
                        // appears only when vodUrl is neither null nor empty.
                        if (!item.vodUrl.isNullOrEmpty()) {
                            //回放按钮
                            helper.itemView.ll_video_playback.setVisible(true)
                        }

                    }
                9 ->{
                    //推迟
                    helper.itemView.tv_focus_txt.text = "推迟(预约)"
                    helper.itemView.ll_focus.setVisible(true)
                }
                10 ->{
                    //中断
                    helper.itemView.tv_error.setVisible(true)
                    helper.itemView.tv_error.text = "中断"
                }
                11 ->{
                    //腰斩
                    helper.itemView.tv_error.setVisible(true)
                    helper.itemView.tv_error.text = "腰斩"
                }
                12 ->{
                    //取消
                    helper.itemView.tv_error.setVisible(true)
                    helper.itemView.tv_error.text = "取消"
                }
                13 ->{
                    //待定
                    helper.itemView.tv_focus_txt.text = "待定(预约)"
                    helper.itemView.ll_focus.setVisible(true)
                }
            }

        }

    }


}
