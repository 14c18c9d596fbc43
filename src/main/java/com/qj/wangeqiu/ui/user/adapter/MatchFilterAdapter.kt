/*
 * Renders a match tag row with its shortNameZh name. Selected tags show the iv_tag icon on a
 * background_line_theme background, and unselected ones hide it on a gray background.
 */
package com.qj.wangeqiu.ui.user.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.PlayTagBean
import kotlinx.android.synthetic.main.item_matchfilter.view.*

class MatchFilterAdapter : BaseQuickAdapter<PlayTagBean.ResultItem, BaseViewHolder>(R.layout.item_matchfilter) {

    override fun convert(helper: BaseViewHolder, item: PlayTagBean.ResultItem) {
        helper.setText(R.id.tv_name, item.shortNameZh)
        // Both branches set the visibility and the background, so a recycled row never keeps the
        // previous item's selection look.
        if (item.isSelect) {
            helper.itemView.iv_tag.setVisible(true)
            helper.getView<RelativeLayout>(R.id.rl_item).setBackgroundResource(R.drawable.background_line_theme)
        } else {
            helper.itemView.iv_tag.setVisible(false)
            helper.getView<RelativeLayout>(R.id.rl_item).setBackgroundResource(R.drawable.background_line_e6gray)
        }
    }
}
