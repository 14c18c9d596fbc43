/*
 * Binds each MySoccerBean.DataItem to one row of a bean history list: time, source and source
 * description go straight into text views, and the amount is styled by its direction.
 */
package com.qj.wangeqiu.ui.main.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.MySoccerBean
import kotlinx.android.synthetic.main.item_money_list.view.*

class MoneyListAdapter : BaseQuickAdapter<MySoccerBean.DataItem, BaseViewHolder>(R.layout.item_money_list) {

    override fun convert(helper: BaseViewHolder, item: MySoccerBean.DataItem) {
        helper.itemView.tv_time.text = item.createdAt
        helper.itemView.tv_action.text = item.beanSource
        helper.itemView.tv_dec.text = item.beanSourceDesc
        // Only beanFrom 1 gets a leading plus and the first color; every other value shows
        // beanAmount as given in the second color, e.g. "5" becomes "5/颗".
        if(item.beanFrom==1){
            helper.itemView.tv_soccer.text = "+"+item.beanAmount +"/颗"
            helper.itemView.tv_soccer.setTextColor(Color.parseColor("#E91E63"))
        }else{
            helper.itemView.tv_soccer.text = item.beanAmount +"/颗"
            helper.itemView.tv_soccer.setTextColor(Color.parseColor("#0DC52B"))
        }
    }


}
