/*
 * Lists hot search keywords with a numbered rank, colouring the first three ranks red and the rest
 * black.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.HotKeys
import kotlinx.android.synthetic.main.item_search_hot.view.*

class SearchHotAdapter : BaseQuickAdapter<HotKeys.ResultItem, BaseViewHolder>(R.layout.item_search_hot) {

    override fun convert(helper: BaseViewHolder, item: HotKeys.ResultItem) {

        helper.itemView.tv_item_history.text = item.words


        // Both branches set a colour because rows are recycled; position 2 is red and position 3
        // is black.
        when (helper.adapterPosition) {
            in 0..2 -> helper.itemView.tv_rank.setTextColor(mContext.resources.getColor(R.color.play_red))
            else -> {
                helper.itemView.tv_rank.setTextColor(mContext.resources.getColor(R.color.black))
            }
        }

        // Position 0 becomes "1." and position 9 becomes "10.".
        helper.itemView.tv_rank.text = (helper.adapterPosition + 1).toString() + "."

        helper.addOnClickListener(R.id.iv_delete)


    }


}
