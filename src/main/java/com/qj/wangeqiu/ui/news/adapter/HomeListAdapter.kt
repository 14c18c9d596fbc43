/*
 * Renders a home feed that mixes three kinds of rows, chosen by the item type each HomeBean
 * reports: a news row (0), an auto-playing banner carousel (1) and a horizontal strip of
 * recommended matches (2). convert looks up child views in the recycled itemView and binds them
 * from the bean. Most branches set visibility both ways, so state left over from an earlier item
 * does not show. Banner clicks open a screen chosen by the banner entry's type, and strip clicks
 * go to match details through ArouterUtils.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kotlin.basiclib.color
import com.kotlin.basiclib.setVisible
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.DateUtil
import com.kotlin.basiclib.utils.ScreenUtils
import com.kotlin.basiclib.widget.RVDividerWidthMargin
import com.makeramen.roundedimageview.RoundedImageView
import com.ms.banner.Banner
import com.ms.banner.Transformer
import com.ms.banner.holder.BannerViewHolder
import com.ms.banner.listener.OnBannerClickListener
import com.okfunc.uilib.main.arouter.ArouterUtils
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.main.HomeBean
import com.qj.wangeqiu.ui.main.activity.MatchDetailsActivity
import com.qj.wangeqiu.ui.main.activity.WebViewActivity
import com.qj.wangeqiu.ui.news.activity.NewsDetailsActivity
import com.qj.wangeqiu.ui.news.activity.VideoDetailsActivity
import com.qj.wangeqiu.ui.widget.customview.CmsImageLayout
import com.qj.wangeqiu.utils.withDefaultPhoto

import org.jetbrains.anko.startActivity

/**
 * Starts with an empty backing list, so no rows appear until data is supplied through the adapter.
 */
class HomeListAdapter : BaseMultiItemQuickAdapter<HomeBean,BaseViewHolder>(arrayListOf()) {
    init {
        // The type codes registered here must match the cases in convert and the type each
        // HomeBean reports.
        addItemType(0, R.layout.item_news_layout)
        addItemType(1, R.layout.home_type_banner)
        addItemType(2,R.layout.layout_recyclerview)
    }

    override fun convert(helper: BaseViewHolder, item: HomeBean) {
        when(helper.itemViewType){
            0 ->{
                // Only a bean with a non-null newsBean gets its views bound.
                val bean = item.newsBean
                if (bean != null){
                    val address = bean.mediaName
                    helper.itemView.findViewById<TextView>(R.id.tv_title).setText(bean.title)
                    // An empty mediaName hides tv_address. A non-empty name such as "Sports" shows
                    // the view and fills it.
                    if (address.length > 0){
                        helper.itemView.findViewById<TextView>(R.id.tv_address).setVisible(true)
                        helper.itemView.findViewById<TextView>(R.id.tv_address).setText(bean.mediaName)
                    }else{
                        helper.itemView.findViewById<TextView>(R.id.tv_address).setVisible(false)
                    }

                    // A null or empty video_cover hides the whole video block. Otherwise both the
                    // container and the cover image are shown, and the image is loaded with a
                    // default placeholder.
                    if (bean.video_cover.isNullOrEmpty()){
                        helper.itemView.findViewById<RelativeLayout>(R.id.rl_video).setVisible(false)
                    }else{
                        helper.itemView.findViewById<RelativeLayout>(R.id.rl_video).setVisible(true)
                        helper.itemView.findViewById<ImageView>(R.id.iv_video).setVisible(true)
                        helper.itemView.findViewById<ImageView>(R.id.iv_video).withDefaultPhoto(bean.video_cover,R.mipmap.icon_default_photo)
                    }
                    // datetime is multiplied by 1000 before formatting, so a stored 1600000000 is
                    // passed to DateUtil.getTime as 1600000000000.
                    helper.itemView.findViewById<TextView>(R.id.tv_time).setText(DateUtil.getTime(bean.datetime *1000))
                    //显示图片
                    if (bean.gallary!=null){
                        val gallery=bean.gallary
                        // Picks the image layout from the gallery size. 0 hides both image views,
                        // 1 or 2 shows only gallery[0] in the single view, and 3 or more uses the
                        // grid.
                        when(gallery.size){
                            0->{
                                helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).setVisible(false)
                                helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).setVisible(false)
                            }

                            1,2->{//显示一张图
                                helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).setVisible(false)
                                helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).setVisible(true)
                                helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).withDefaultPhoto(gallery[0],
                                    R.mipmap.icon_default_photo
                                )
                            }
                            else ->{//显示三张或者更多
                                helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).setVisible(false)
                                // Copies the gallery into a fresh ArrayList, which is the list
                                // type the grid adapter is given.
                                val imageUrls=ArrayList<String>()
                                for (s in gallery){
                                    imageUrls.add(s)
                                }
                                // A new grid adapter is built on every bind, so the grid always
                                // shows this item's URLs.
                                val adapter =CmsImageLayout.NineGridAdapter(mContext,imageUrls)
                                helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).setVisible(true)
                                helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).setOnItemClickListener { adapterView, view, i, l ->
                                }
                                helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).adapter = adapter
                            }
                        }
                    }else{
                        // A null gallery hides both image views, like the empty case.
                        helper.itemView.findViewById<RoundedImageView>(R.id.iv_single).setVisible(false)
                        helper.itemView.findViewById<CmsImageLayout>(R.id.image_layout).setVisible(false)
                    }
                }
            }

            1 ->{
                helper.itemView.setTag("skip");
                val banner = helper.itemView.findViewById<Banner>(R.id.homeBanner)
                var layoutParams = banner.getLayoutParams();
                // The width is the screen width minus 28 dp, and the height follows from it by a
                // fixed factor. On a 1080 px screen where 28 dp is 84 px, the width is 996 and the
                // height is 433, because toInt truncates 433.04.
                layoutParams.width = ScreenUtils.getWidth(getApplication()) - ScreenUtils.dip2px(28);
                layoutParams.height = (layoutParams.width * 0.43478260869565216).toInt();
                banner.setLayoutParams(layoutParams);
                helper.itemView.findViewById<Banner>(R.id.homeBanner).setBannerStyle(1)

                helper.itemView.findViewById<Banner>(R.id.homeBanner).setBannerAnimation(Transformer.Stack)//动画样式

                helper.itemView.findViewById<Banner>(R.id.homeBanner).setAutoPlay(true)//自动播放

                helper.itemView.findViewById<Banner>(R.id.homeBanner).setDelayTime(3000) //轮播时间

                helper.itemView.findViewById<Banner>(R.id.homeBanner).setIndicatorGravity(6)//指示器位置
                // The listener reads item.bannerDatas when the click happens and indexes it by the
                // clicked position. A null list does nothing, and a type outside 0 to 4 is
                // ignored.
                helper.itemView.findViewById<Banner>(R.id.homeBanner).setOnBannerClickListener(object : OnBannerClickListener {
                    override fun onBannerClick(view: List<*>?, position: Int) {
                        val bannerList=item.bannerDatas
                        bannerList?.let {
                            val bannerItem=bannerList[position]
                            when(bannerItem.type){
                                0->  mContext.startActivity<NewsDetailsActivity>("id" to bannerItem.centent_id)//跳转新闻详情
                                1->mContext.startActivity<VideoDetailsActivity>("id" to bannerItem.centent_id)//跳转视频详情
                                // A null url is passed on as an empty string, so the extra is
                                // never null.
                                2-> mContext.startActivity<WebViewActivity>("url" to (bannerItem.url?:""))//跳转网页
                                3 -> ArouterUtils.toPlanDetails(bannerItem.centent_id)
                                4 -> mContext.startActivity<MatchDetailsActivity>("matchId" to bannerItem.centent_id)//跳转赛事详情
                            }
                        }
                    }
                })
                // The banner list is cast to fit the library's generic signature. The pages are
                // set after all style, timing and listener settings, and start comes last, so
                // playback begins with everything configured.
                helper.itemView.findViewById<Banner>(R.id.homeBanner).setPages(item.bannerDatas as List<Nothing>?, HomeBannerViewHolder() as BannerViewHolder<*> )
                helper.itemView.findViewById<Banner>(R.id.homeBanner).start();
            }

            2 -> {
                helper.itemView.findViewById<RecyclerView>(R.id.rv_list).apply {
                    // A horizontal LinearLayoutManager is attached on every bind, replacing
                    // whatever the recycled view had.
                    layoutManager = LinearLayoutManager(mContext,
                        RecyclerView.HORIZONTAL,false)
                }
                // Each bind creates a fresh adapter and gives it recommdData.data. A null
                // recommdData passes null to setNewData.
                val adapter = MatchRecommedAdapter()
                helper.itemView.findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
                adapter.setNewData(item.recommdData?.data)
                // Removing the existing decoration before adding one keeps the recycled
                // RecyclerView from stacking dividers. The count stays at one as long as only this
                // code adds decorations.
                if (helper.itemView.findViewById<RecyclerView>(R.id.rv_list).itemDecorationCount >0) {
                    helper.itemView.findViewById<RecyclerView>(R.id.rv_list).removeItemDecorationAt(0)
                }

                // The position is resolved against the inner adapter's data, so the clicked
                // match's matchId opens its details.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    ArouterUtils.toMatchDetails(adapter.data[position].matchId)
                }

                helper.itemView.findViewById<RecyclerView>(R.id.rv_list).run {
                    // The divider is built with half the screen width and the divider color, and
                    // is re-added on each bind after the removal above.
                    addItemDecoration(
                        RVDividerWidthMargin(
                            mContext,
                        ScreenUtils.screenWidth / 2,100,4,color(R.color.dividerClolor)))
                }

            }
        }
    }


}
