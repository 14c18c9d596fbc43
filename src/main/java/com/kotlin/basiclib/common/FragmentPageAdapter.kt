/*
 * Serves fragments and optional titles to a ViewPager like FragmentLargeAdapter, but on
 * FragmentPagerAdapter, which keeps every created fragment in the FragmentManager and only
 * detaches pages that leave the window. Only the visible page is resumed.
 */
package com.kotlin.basiclib.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentPageAdapter : FragmentPagerAdapter {
    private var mFragments: List<Fragment>? = null
    private var mTitles : List<String> = emptyList()

    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        mFragments = fragments
    }

    constructor(fm: FragmentManager, mFragments: List<Fragment>, mTitles: List<String>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.mFragments = mFragments
        this.mTitles = mTitles
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no titles, the superclass title is returned instead.
        return if (mTitles.size > 0) mTitles[position] else super.getPageTitle(position)
    }

    override fun getItem(position: Int): Fragment {
        // Positions map straight onto the supplied list.
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }
}
