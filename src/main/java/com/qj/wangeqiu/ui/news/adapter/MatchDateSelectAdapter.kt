/*
 * Binds one date choice per row. It shows the month and day cut from the date string along with
 * the weekday text, and isSelect drives both the selected state of the two text views and the
 * background drawable of the row.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R

/**
 * @packgename com.qj.wangeqiu.ui.news.adapter
 * @desc :赛事日期选择适配器
 */
class MatchDateSelectAdapter: BaseQuickAdapter<MatchTempDate,BaseViewHolder>(R.layout.item_matchdate){
    override fun convert(helper: BaseViewHolder, item: MatchTempDate) {
        // Characters 5 to 9 are taken, so a yyyy-MM-dd string shows as MM-dd. A string shorter
        // than ten characters makes substring throw.
        helper.itemView.findViewById<TextView>(R.id.tv_date).text = item.date.substring(5,10)
        helper.itemView.findViewById<TextView>(R.id.tv_weekCh).text = item.weekCh
        helper.itemView.findViewById<TextView>(R.id.tv_date).isSelected = item.isSelect
        helper.itemView.findViewById<TextView>(R.id.tv_weekCh).isSelected = item.isSelect
        // Each branch sets a background, so a recycled row never keeps the highlight of its
        // earlier item.
        if(item.isSelect){
            helper.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.background_solid_theme_0cornor)
        }else{
            helper.itemView.findViewById<LinearLayout>(R.id.ll_bg).setBackgroundResource(R.drawable.background_line_theme_0cornor)
        }
    }
}
