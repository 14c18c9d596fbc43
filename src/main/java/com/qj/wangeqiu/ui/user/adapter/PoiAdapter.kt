/*
 * Lists location results by binding each PositionEntity's address to tv_content and its snip to
 * tv_snip in an item_poi row.
 */
package com.qj.wangeqiu.ui.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.common.location.PositionEntity

class PoiAdapter : BaseQuickAdapter<PositionEntity, BaseViewHolder>(R.layout.item_poi) {

    override fun convert(helper: BaseViewHolder, item: PositionEntity) {
        helper.setText(R.id.tv_content, item.address)
        helper.setText(R.id.tv_snip, item.snip)
    }
}
