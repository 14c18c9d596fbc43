/*
 * Holds one match index row, and getItemType returns type unchanged, so type picks the header or
 * data layout.
 */
package com.qj.wangeqiu.ui.news.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @packgename com.qj.wangeqiu.ui.news.adapter
 * @desc :赛事指数
 */
class MatchDataIndexBean(var index1:String,var index2:String,var index3:String,var type:Int): MultiItemEntity{
    override fun getItemType(): Int {
        return type
    }
}
