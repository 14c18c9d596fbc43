/*
 * Binds each question list entry to an item_questionlist row, showing only its title in tv_content
 * and no other field of the item.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.user.QuestionListsBean

class QuestionAdapter : BaseQuickAdapter<QuestionListsBean.ResultItem, BaseViewHolder>(R.layout.item_questionlist) {

    override fun convert(helper: BaseViewHolder, item: QuestionListsBean.ResultItem) {
        helper.setText(R.id.tv_content, item.title)
    }
}
