/*
 * Builds and fills one banner page: createView inflates banner_item and keeps its image and title
 * views, and onBind later fills them from a BannerData item. createView must run before onBind,
 * because the title view is lateinit and reading it first would throw.
 */
package com.qj.wangeqiu.ui.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kotlin.basiclib.setVisible
import com.ms.banner.holder.BannerViewHolder
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.main.BannerData
import com.qj.wangeqiu.utils.withDefaultPhoto

class HomeBannerViewHolder : BannerViewHolder<BannerData.ResultItem> {

    /**
     * Nullable, so the safe call in onBind skips the image until createView has set it.
     */
    private var mImageView: ImageView? = null

    private lateinit var tv_banner_title: TextView

    override fun onBind(context: Context?, position: Int, data: BannerData.ResultItem) {
        // Loads data.image through withDefaultPhoto, passing icon_default_photo as the fallback
        // picture.
        mImageView?.withDefaultPhoto(data.image, R.mipmap.icon_default_photo)
        tv_banner_title.setVisible(true)
        tv_banner_title.text = data.title
    }

    override fun createView(context: Context): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.banner_item, null)
        mImageView = view.findViewById(R.id.iv_banner_item)
        tv_banner_title = view.findViewById(R.id.tv_banner_title)
        return view
    }
}
