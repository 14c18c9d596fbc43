/*
 * Binds each SoccerLegumes to a selectable amount tile: isSelect drives the selected state of both
 * the background and the number, and a number of -1 is shown as a fixed custom label instead of
 * "-1".
 */
package com.qj.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.main.SoccerLegumes
import kotlinx.android.synthetic.main.item_scccerscore.view.*

class SoccerScoreAdapter : BaseQuickAdapter<SoccerLegumes, BaseViewHolder>(R.layout.item_scccerscore){

    override fun convert(helper: BaseViewHolder, item: SoccerLegumes) {
        helper.itemView.rl_bg.isSelected = item.isSelect
        helper.itemView.tv_number.isSelected = item.isSelect
        helper.itemView.tv_number.text = item.number.toString()
        if(item.number ==-1){
            helper.itemView.tv_number.text = "自定义"
        }
    }

}
