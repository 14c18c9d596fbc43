package com.qj.wangeqiu.model.main

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qj.wangeqiu.model.news.MatchListRecommed
import com.qj.wangeqiu.model.news.NewsLists

/**
 * One row of the home list: type 0 news (newsBean), 1 banner (bannerDatas), 2 recommended matches
 * (recommdData).
 */
class HomeBean : MultiItemEntity {
    var type: Int = 0
    var newsBean: NewsLists.DataItem? = null
    var bannerDatas: List<BannerData.ResultItem>? = null
    var recommdData: MatchListRecommed? = null

    override fun getItemType(): Int {
        return type
    }
}
