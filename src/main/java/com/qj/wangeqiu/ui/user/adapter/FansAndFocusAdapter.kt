/*
 * Shows a followed user or a fan in a list row and lets the row toggle following. Binding sets the
 * name, the photo with a default, and the follow label, plus icon and selected state from
 * is_follow. Tapping the follow area shows a loading dialog on the current activity and posts the
 * toggle through ApiManager. On a 200 response with a result, the row is redrawn from the action
 * the server returns.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.base.AcManage
import com.kotlin.basiclib.base.CommonBaseActivity
import com.kotlin.basiclib.click
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.api.ApiManager
import com.qj.wangeqiu.model.user.FocusAndFansBean
import com.qj.wangeqiu.utils.withDefaltUserPhoto
import kotlinx.android.synthetic.main.item_focus.view.*

class FansAndFocusAdapter : BaseQuickAdapter<FocusAndFansBean.DataItem, BaseViewHolder>(R.layout.item_focus) {

    override fun convert(helper: BaseViewHolder, item: FocusAndFansBean.DataItem) {
        helper.setText(R.id.tv_name, item.nickname)
        helper.itemView.iv_photo.withDefaltUserPhoto(item.picture)
        if (item.is_follow) {
            helper.setText(R.id.tv_foucs, "已关注")
            helper.itemView.iv_plus.setVisible(false)
        } else {
            helper.setText(R.id.tv_foucs, "关注")
            helper.itemView.iv_plus.setVisible(true)
        }
        helper.itemView.ll_focus.isSelected = item.is_follow
        helper.itemView.ll_focus.click {
            // The topmost managed activity is cast directly, so this throws if it is not a
            // CommonBaseActivity.
            val currentActivity = AcManage.getAppManager().currentActivity() as CommonBaseActivity
            currentActivity.showLoadingDialog()
            // A null id is sent as an empty string. Loading is dismissed on every response, but on
            // a non-200 code or a null result the row keeps its old state.
            ApiManager.postFocus(item.id ?: "") { code, msg, result ->
                currentActivity.dissmissLoading()
                if (code == 200 && result != null) {
                    // The server reports which action it applied; the row and item.is_follow follow
                    // that result, so a later rebind shows it too.
                    item.is_follow = result.result.action == "follow"
                    if (result.result.action == "follow") {
                        helper.setText(R.id.tv_foucs, "已关注")
                        helper.itemView.iv_plus.setVisible(false)
                        helper.itemView.ll_focus.isSelected = true
                    } else {
                        helper.setText(R.id.tv_foucs, "关注")
                        helper.itemView.iv_plus.setVisible(true)
                        helper.itemView.ll_focus.isSelected = false
                    }
                }
            }
        }
    }
}
