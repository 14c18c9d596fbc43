package com.qj.wangeqiu.ui.user.fragment

import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.base.application
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.main.LoginClick
import com.qj.wangeqiu.main.UserManager
import com.qj.wangeqiu.ui.main.activity.InviteActivity
import com.qj.wangeqiu.ui.news.activity.CollectionAcitvity
import com.qj.wangeqiu.ui.news.activity.HistoryAcitvity
import com.qj.wangeqiu.ui.news.activity.MySoccerBeanActivity
import com.qj.wangeqiu.ui.news.activity.QuizHistoryAcitvity
import com.qj.wangeqiu.ui.user.activity.AdviceReportActivity
import com.qj.wangeqiu.ui.user.activity.FocusAndFansActivity
import com.qj.wangeqiu.ui.user.activity.MessageTypeActivity
import com.qj.wangeqiu.ui.user.activity.MyPublishActivity
import com.qj.wangeqiu.ui.user.activity.SettingActivity
import com.qj.wangeqiu.ui.user.activity.ToupingSettingActivity
import com.qj.wangeqiu.ui.user.activity.UserInfoActivity
import com.qj.wangeqiu.utils.withDefaltUserPhoto

import kotlinx.android.synthetic.main.frag_userfragment.*
import org.jetbrains.anko.startActivity

/**
 * 个人中心
 */
class UserFragment : CommonBaseFragment(){

    override fun initView() {
        rl_userinfo.LoginClick {
            ArouterUtils.toPersonalActivity(UserManager.getUserId()?:"")
        }
        iv_setting.click {
            activity?.startActivity<SettingActivity>()
        }
        rl_focus.LoginClick {
            activity?.startActivity<FocusAndFansActivity>("type" to "focus")
        }
        rl_fans.LoginClick {
            activity?.startActivity<FocusAndFansActivity>("type" to "fans")
        }
        rl_advice.LoginClick {
            activity?.startActivity<AdviceReportActivity>()
        }
        rl_collect.LoginClick {
            activity?.startActivity<CollectionAcitvity>()
        }
        rl_history.LoginClick {
            activity?.startActivity<HistoryAcitvity>()
        }
        ll_invite_friend.LoginClick {
            activity?.startActivity<InviteActivity>()
        }
        ll_score.LoginClick {
            activity?.startActivity<MySoccerBeanActivity>()
        }
        ll_myput.LoginClick {
            activity?.startActivity<MyPublishActivity>()
        }
        ll_mywellet.LoginClick {
            activity?.startActivity<QuizHistoryAcitvity>()
        }
        ll_touping.click {
            activity?.startActivity<ToupingSettingActivity>()
        }
        tv_notice.LoginClick {
            activity?.startActivity<MessageTypeActivity>()
        }
        iv_editname.LoginClick {
            activity?.startActivity<UserInfoActivity>()
        }
    }

    override fun initData() {
        updateUserUi()
    }

    override fun onResume() {
        super.onResume()
        updateUserUi()
        refreshUserInfo()
    }

    private fun updateUserUi(){
        if (UserManager.isLogin()){
            tv_inviteCode.setVisible(true)
            ll_sign.setVisible(true)
            tv_inviteCode.text = "我的邀请码:${UserManager.getInviteCode()}"
            tv_name.text = UserManager.getName()
            iv_head.withDefaltUserPhoto(UserManager.getPicture())

        }else{
            ll_sign.setVisible(false)
            tv_inviteCode.setVisible(false)
            tv_notice_number.setVisible(false)
            tv_name.text = "点击登录"
            iv_head.setImageResource(R.mipmap.icon_default_user)
        }
    }

    private fun refreshUserInfo(){
        if (UserManager.isLogin()){
            //刷新个人信息
            ApiManager.refreshUser("") {
                code, msg, result ->
                if (code == 200){
                    result?.apply {
                        this.result?.apply {
                            this.token = UserManager.getToken()
                        }
                    }
                    UserManager.saveUserInfo(result)
                    view ?: return@refreshUser
                    updateUserUi()
                }
            }

            //刷新消息
            ApiManager.getMassageType {
                code, _, result ->
                view ?: return@getMassageType
                var unReadmessageCount = 0
                if (code == 200 && result != null){
                    unReadmessageCount = result.result?.sumBy {
                        it.unreadCount
                    }?:0
                    tv_notice_number.text = "${unReadmessageCount}"
                    tv_notice_number.setVisible(true)
                }
                if (unReadmessageCount == 0){
                    tv_notice_number.setVisible(false)
                }
            }


            //刷新签到状态
            ApiManager.getSignStatus {code, msg, result ->
                view ?: return@getSignStatus
                if (code == 200 && result != null && result.result ==true){
                    tv_sign.setBackgroundResource(R.drawable.shape_button_gray)
                    tv_sign.text = "已签到"
                    tv_sign.setTextColor(Color.parseColor("#666666"))


                    tv_sign.click {
                    }

                }else{
                    tv_sign.setBackgroundResource(R.drawable.shape_button_yellow)
                    tv_sign.text = "签到"
                    tv_sign.setTextColor(Color.parseColor("#341600"))


                    tv_sign.click {
                        ApiManager.getUserSign {
                            code, msg, result ->
                            view ?: return@getUserSign
                            if (code == 200){
                                tv_sign.setBackgroundResource(R.drawable.shape_button_gray)
                                tv_sign.text = "已签到"
                                tv_sign.setTextColor(Color.parseColor("#666666"))
                                getSignHistory()
                            }
                        }
                    }
                }
            }
            //获取签到历史
            getSignHistory()
        }
    }


    fun getSignHistory(){
        ApiManager.getSignHistory {
            code, msg, result ->
            view ?: return@getSignHistory
            if (code == 200 && result != null){
                if (ll_sign_history!= null){
                    ll_sign_history.removeAllViews()
                }
                result.result?.let {
                    it.forEach {
                        val view = layoutInflater.inflate(R.layout.item_sign, null, false)
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lp.width = (ScreenUtils.getWidth(application) - ScreenUtils.dip2px(24))/7
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        view.layoutParams = lp
                        ll_sign_history.addView(view)

                        view.findViewById<ImageView>(R.id.iv_sign).isSelected = it.isSign
                        view.findViewById<TextView>(R.id.tv_count).text = it.signBonus
                    }
                }
            }else{
                ll_sign.setVisible(false)
            }
        }
    }

    override fun getLayoutId() = R.layout.frag_userfragment

}
