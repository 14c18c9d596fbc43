/*
 * Serves fragments and optional titles to a ViewPager on FragmentPagerAdapter, but its destroyItem
 * has an empty body. As a result, fragments that leave the offscreen window are never detached and
 * their views stay alive.
 */
package com.kotlin.basiclib.common

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPageNoDestroyAdapter : FragmentPagerAdapter {
    private var mFragments: List<Fragment>? = null
    private var mTitles : List<String> = emptyList()

    /**
     * Both constructors resume only the visible fragment, even though hidden pages keep their
     * views.
     */
    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        mFragments = fragments
    }

    constructor(fm: FragmentManager, mFragments: List<Fragment>, mTitles: List<String>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.mFragments = mFragments
        this.mTitles = mTitles
    }

    /**
     * If the title list is empty, the superclass title is used.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return if (mTitles.size > 0) mTitles[position] else super.getPageTitle(position)
    }

    override fun getItem(position: Int): Fragment {
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }

    // 不销毁页面，保留已创建的 Fragment
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }
}
