/*
 * Builds the banner pages: createView inflates the item layout and keeps its ImageView, and onBind
 * sets the page's drawable id on that ImageView.
 */
package com.qj.wangeqiu.ui.main.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ms.banner.holder.BannerViewHolder
import com.qj.wangeqiu.R

/**
 * @描述 Splash适配器
 */
class SplashAdapter : BannerViewHolder<Int> {
    /**
     * Refers only to the most recently created page's image.
     */
    private var mImageView: ImageView? = null


    override fun onBind(context: Context, position: Int, data: Int) {
        mImageView.let {
            it?.setImageResource(data)
        }
    }

    override fun createView(context: Context): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_splath, null)
        mImageView = inflate.findViewById(R.id.iv_photo)
        return inflate
    }

}
