/*
 * Shows each history keyword in a row with a delete icon.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.news.HotKeys
import kotlinx.android.synthetic.main.item_search_history.view.*

class SearchHistoryAdapter : BaseQuickAdapter<HotKeys.ResultItem, BaseViewHolder>(R.layout.item_search_history) {

    override fun convert(helper: BaseViewHolder, item: HotKeys.ResultItem) {

        helper.itemView.tv_item_history.text = item.words

        // Registers the icon as a child view, so the adapter's child-click listener receives
        // delete taps instead of the row click.
        helper.addOnClickListener(R.id.iv_delete)


    }


}
