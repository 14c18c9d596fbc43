/*
 * Binds each TypeSelectBean to a selectable name chip: isSelect sets the text's selected state and
 * swaps ll_bg between two background drawables, with both branches setting it so a recycled row
 * never keeps the other background.
 */
package com.qj.wangeqiu.ui.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import kotlinx.android.synthetic.main.item_typeselect.view.*

class TypeSelectAdapter: BaseQuickAdapter<TypeSelectBean, BaseViewHolder>(R.layout.item_typeselect) {

    override fun convert(helper: BaseViewHolder, item: TypeSelectBean) {
        helper.itemView.tv_name.text = item.name
        helper.itemView.tv_name.isSelected = item.isSelect
        if(item.isSelect){
            helper.itemView.ll_bg.setBackgroundResource(R.drawable.background_solid_theme_0cornor)
        }else{
            helper.itemView.ll_bg.setBackgroundResource(R.drawable.background_line_theme_0cornor)
        }


    }


}
