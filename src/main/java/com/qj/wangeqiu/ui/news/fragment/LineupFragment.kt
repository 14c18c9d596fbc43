/*
 * Shows a match lineup, with starters placed on a shared pitch by percentage coordinates and
 * everyone else listed as substitutes for each side. The fragment registers with the event bus in
 * initView, and a sticky LineupData event fills in the team logos and names. initData reads the
 * match id and requests the lineup. A successful response sets the formation titles, then builds
 * the host views and then the guest views; any other response shows an empty state instead. The
 * titles include team names only if the event was handled before the response arrived.
 */
package com.qj.wangeqiu.ui.news.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.utils.EventBusUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.common.H5Url
import com.qj.wangeqiu.model.event.LineupData
import com.qj.wangeqiu.model.news.LineUpBean
import com.qj.wangeqiu.ui.main.activity.DataWebViewActivity
import com.qj.wangeqiu.ui.widget.QsEmptyView
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import com.qj.wangeqiu.utils.withDefaultPhoto

import kotlinx.android.synthetic.main.frag_lineup.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class LineupFragment : CommonBaseFragment() {
    /**
     * Overwritten in initData from the "matchId" argument, so it becomes null when that argument
     * is absent; it is then sent as "".
     */
    var mMatchID:String?=""
    var mHostName:String?=""
    var mGuestName:String?=""

    /**
     * Pixel width of one starter item, computed on first use; it centres an item horizontally
     * (half of it) and offsets it vertically (all of it).
     */
    val itemLayout_width: Int by lazy {
        ScreenUtils.dip2px( 45)
    }


    override fun initView() {
        // Because the subscription is sticky, the last posted LineupData is delivered right after
        // registering, even if it was posted before this fragment existed.
        EventBusUtil.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus stops delivering to a destroyed
        // fragment.
        EventBusUtil.unregister(this)
    }

    @Subscribe(sticky = true)
    fun LineupData(event: LineupData) {
        // Each logo falls back to the app logo resource.
        withDefaultPhoto(iv_host_logo, event.hostLogo, R.mipmap.app_logo)
        withDefaultPhoto(iv_guest_logo, event.guestLogo, R.mipmap.app_logo)
        mHostName=event.host
        mGuestName=event.guest
        tv_host_name.text=mHostName
        tv_guest_name.text=mGuestName
    }

    override fun getLayoutId() = R.layout.frag_lineup

    override fun initData() {
        mMatchID = arguments?.getString("matchId")
        getLineUpData()
    }

    private fun getLineUpData(){
        // Only code 200 with a non-null data and result counts as success; every other case goes
        // to the empty state.
        ApiManager.getMatchLineUp(mMatchID?:""){code,msg,data->
            if (code == 200&&data!=null&&data.result!=null) {
                notifyLineupTitle(data.result.hostFormation,data.result.guestFormation)
                // filterNotNull drops null players, and a null list becomes an empty one, so the
                // view builders never see nulls.
                filterDataToHostView(data.result.hostFormationInfo?.filterNotNull()?: listOf())
                filterDataToGuestView(data.result.guestFormationInfo?.filterNotNull()?: listOf())
            } else {
                // The empty state replaces the title and the pitch, which are both hidden.
                empty_layout.setVisible(true)
                empty_layout.setEmprtyText("当前比赛还没有阵容数据哦")
                empty_layout.setResIcon(R.mipmap.icon_empty_list)
                empty_layout.showState(QsEmptyView.EMPTY)
                tv_title.setVisible(false)
                rl_lineup.setVisible(false)
            }
        }
    }

    private fun notifyLineupTitle(hostformation: String?, guestformation: String?) {
        // Each title is the team name and the formation on separate lines.
        tv_host_lineup.text=mHostName+"\n"+hostformation
        tv_guest_lineup.text=mGuestName+"\n"+guestformation
    }


    private fun filterDataToHostView(datas:List<LineUpBean.HostFormationInfoItem>){
        ll_substitute_host.removeAllViews()
        // Only the host builder clears rl_content, the pitch shared by both sides, so it must run
        // before the guest builder or it would remove the guest starters.
        rl_content.removeAllViews()
        datas.forEach {item->
            if (item.x!=0&&item.y!=0){
                var view = View.inflate(activity, R.layout.item_lineup, null) as RelativeLayout
                var tv_name=view.findViewById<TextView>(R.id.tv_name)
                var tv_number= view.findViewById<TextView>(R.id.tv_number)
                var iv_photo= view.findViewById<RoundedImageView>(R.id.iv_photo)
                var params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                iv_photo.click {
                    activity?.startActivity<DataWebViewActivity>( Pair("url", H5Url.getPlayerPage(item.id)))
                }
                tv_name.text=item.name
                tv_number.text=item.shirtNumber.toString()
                // Host starters fill the top half of the screen. With width 1080, height 1920,
                // x=50, y=20 and an item width of 135, left is 540-67=473 and top is 192-135=57.
                params.setMargins(
                    ((item.x*0.01*ScreenUtils.getScreenWidth()).toInt() - itemLayout_width/2),
                    (item.y*0.01*ScreenUtils.getScreenHeight()*0.5).toInt() - itemLayout_width, 0, 0)
                view.setLayoutParams(params)
                rl_content.addView(view)
                iv_photo.withDefaltUserPhoto(item.logo)
            }else{
                var view = View.inflate(activity, R.layout.item_substitute, null) as RelativeLayout
                var tv_name=view.findViewById<TextView>(R.id.tv_name)
                var tv_number= view.findViewById<TextView>(R.id.tv_number)
                var iv_photo= view.findViewById<RoundedImageView>(R.id.iv_photo)
                var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tv_name.text=item.name
                // Substitutes show the number with the "号" suffix, while starters show the bare
                // number.
                tv_number.text=item.shirtNumber.toString()+"号"
                view.setLayoutParams(params)
                ll_substitute_host.addView(view)
                iv_photo.withDefaltUserPhoto(item.logo)
            }
        }
    }


    private fun filterDataToGuestView(datas:List<LineUpBean.GuestFormationInfoItem>){
        // rl_content is left alone here, since the host builder has already cleared it.
        ll_substitute_guest.removeAllViews()
        datas.forEach {item->
            if (item.x!=0&&item.y!=0){
                var view = View.inflate(activity, R.layout.item_lineup, null) as RelativeLayout
                var tv_name=view.findViewById<TextView>(R.id.tv_name)
                var tv_number= view.findViewById<TextView>(R.id.tv_number)
                var iv_photo= view.findViewById<RoundedImageView>(R.id.iv_photo)
                var params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                iv_photo.click {
                    activity?.startActivity<DataWebViewActivity>( Pair("url", H5Url.getPlayerPage(item.id)))
                }
                tv_name.text=item.name
                tv_number.text=item.shirtNumber.toString()
                // Guest starters are measured up from the bottom of the screen. With height 1920,
                // y=20 and an item width of 135, top is 1920-192+135=1863.
                params.setMargins(
                    ((item.x*0.01*ScreenUtils.getScreenWidth()).toInt() - itemLayout_width/2),
                    (ScreenUtils.getScreenHeight()-item.y*0.01*ScreenUtils.getScreenHeight()*0.5).toInt() + itemLayout_width, 0, 0)
                view.setLayoutParams(params)
                rl_content.addView(view)
                iv_photo.withDefaltUserPhoto(item.logo)
            }else{
                // Guest substitutes use their own row layout, item_substitute_guest.
                var view = View.inflate(activity, R.layout.item_substitute_guest, null) as RelativeLayout

                var tv_name=view.findViewById<TextView>(R.id.tv_name)
                var tv_number= view.findViewById<TextView>(R.id.tv_number)
                var iv_photo= view.findViewById<RoundedImageView>(R.id.iv_photo)
                var params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tv_name.text=item.name
                tv_number.text=item.shirtNumber.toString()+"号"
                view.setLayoutParams(params)
                ll_substitute_guest.addView(view)
                iv_photo.withDefaltUserPhoto(item.logo)
            }
        }
    }
}
