/*
 * Binds a two-type list of match index rows. Type 0 rows are headers: both column groups get the
 * same three labels, either the over, total goals and under wording or the home win, draw and away
 * win wording. Type 1 rows show a label and two groups of up to three comma-separated values. The
 * row type comes from the bean's type field. Header rows use index2 only as a mode flag, not as
 * data.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R

/**
 * @packgename com.qj.wangeqiu.ui.news.adapter
 * @desc :赛事指数适配器
 */
class MatchDataIndexAdapter: BaseMultiItemQuickAdapter<MatchDataIndexBean, BaseViewHolder>(arrayListOf()) {
    init {
        // Only types 0 and 1 get a layout here, so beans should return one of these two values
        // from getItemType.
        addItemType(0,R.layout.item_matchmenu)
        addItemType(1, com.qj.wangeqiu.R.layout.item_matchindexdata)
    }

    override fun convert(helper: BaseViewHolder, item: MatchDataIndexBean) {
        when(helper.itemViewType){
            0 ->{
               // Only the exact string "bs" selects the over/under labels. Any other index2,
               // including an empty one, gives the win/draw/loss labels.
               if(item.index2=="bs"){
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index1).text = "大球"
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index2).text = "总进球"
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index3).text = "小球"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index1).text = "大球"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index2).text = "总进球"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index3).text = "小球"
               }else{
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index1).text = "主胜"
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index2).text = "平局"
                   helper.itemView.findViewById<TextView>(R.id.tv_first_index3).text = "客胜"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index1).text = "主胜"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index2).text = "平局"
                   helper.itemView.findViewById<TextView>(R.id.tv_second_index3).text = "客胜"
               }
            }
            1 ->{
                helper.itemView.findViewById<TextView>(R.id.tv_index1).text = item.index1
                // index2 feeds the first group and index3 the second. For example, "0.9,2.5,1.0"
                // fills all three fields, and any values after the third are ignored. An empty
                // index2 splits into one empty value, so the first field shows nothing.
                val firstList = item.index2.split(",")
                // split always returns at least one element, so the first field is always set;
                // with fewer than three values the later fields are cleared.
                if(firstList.isNotEmpty()){
                    helper.itemView.findViewById<TextView>(R.id.tv_first_data_index1).text = firstList[0]
                }
                if(firstList.size>1){
                    helper.itemView.findViewById<TextView>(R.id.tv_first_data_index2).text = firstList[1]
                } else {
                    // Setting empty text here, rather than skipping the field, keeps a recycled
                    // row from showing the value of the row it displayed before.
                    helper.itemView.findViewById<TextView>(R.id.tv_first_data_index2).text = ""
                }
                if(firstList.size>2){
                    helper.itemView.findViewById<TextView>(R.id.tv_first_data_index3).text = firstList[2]
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_first_data_index3).text = ""
                }
                // The second group follows the same splitting and clearing rules as the first.
                val secondList = item.index3.split(",")
                if(secondList.isNotEmpty()){
                    helper.itemView.findViewById<TextView>(R.id.tv_second_data_index1).text = secondList[0]
                }
                if(secondList.size>1){
                    helper.itemView.findViewById<TextView>(R.id.tv_second_data_index2).text = secondList[1]
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_second_data_index2).text = ""
                }
                if(secondList.size>2){
                    helper.itemView.findViewById<TextView>(R.id.tv_second_data_index3).text = secondList[2]
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tv_second_data_index3).text = ""
                }
            }
        }
    }
}
