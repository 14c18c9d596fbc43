/*
 * Full-screen image viewer reached through the ARouter path /module/imagedetails. The launching
 * intent supplies a "url" string list and a starting "position". initView builds a pager adapter
 * that makes one ImageDetailFragment per URL, then moves the PhotoViewPager to that index. The
 * current page index is written to the saved state under STATE_POSITION.
 */
package com.qj.wangeqiu.ui.main.activity

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.alibaba.android.arouter.facade.annotation.Route
import com.kotlin.basiclib.base.CommonBaseActivity
import com.qj.wangeqiu.R
import com.qj.wangeqiu.ui.main.fragment.ImageDetailFragment
import com.qj.wangeqiu.ui.widget.PhotoViewPager

@Route(path = "/module/imagedetails")
class ImglookActivity : CommonBaseActivity() {
    private var mPager: PhotoViewPager? = null
    internal var pagerPosition: Int = 0
    private lateinit var urls: ArrayList<String>

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // mPager must already have been assigned by initView, or the !! throws.
        outState.putInt("STATE_POSITION", mPager!!.currentItem)
    }

    /**
     * A window feature must be requested before any content view is set, so these calls run before
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.act_imglook
    }

    override fun initView() {
        urls = intent.getStringArrayListExtra("url")
        // The position defaults to 0 when the extra is absent. With three URLs and position 2, the
        // pager opens on the third image.
        pagerPosition = intent.getIntExtra("position", 0)
        mPager = findViewById<View>(R.id.photoviewpager_imglook) as PhotoViewPager
        val mAdapter = ImagePagerAdapter(supportFragmentManager, urls)
        mPager!!.setAdapter(mAdapter)
        mPager!!.setCurrentItem(pagerPosition)
        mPager!!.invalidate()
    }

    override fun initData() {}

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and saves the state of the
     * others, so long image lists do not hold every fragment in memory.
     */
    private inner class ImagePagerAdapter(fm: FragmentManager, urls: ArrayList<String>?) : FragmentStatePagerAdapter(fm) {
        var fileList: ArrayList<String>? = null

        init{
            this.fileList = urls
        }

        override fun getCount(): Int {
            // A null list gives zero pages, so getItem is never asked for an index.
            return if (fileList == null) 0 else fileList!!.size
        }

        /**
         * The pager only asks for positions from 0 up to getCount() minus 1, so the index is
         * within the list.
         */
        override fun getItem(position: Int): Fragment {
            val url = fileList!![position]
            return ImageDetailFragment.newInstance(url)
        }

    }
}
