/*
 * Feeds a ViewPager from a caller-supplied fragment list, with optional tab titles. Because it
 * extends FragmentStatePagerAdapter, fragments of pages that leave the window can be destroyed,
 * with only their saved state kept. Both constructors pass BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * so only the visible page is resumed.
 */
package com.kotlin.basiclib.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentLargeAdapter : FragmentStatePagerAdapter {
    private var mFragments: List<Fragment>? = null
    private var mTitles : List<String> = emptyList()

    constructor(fm: FragmentManager, fragments: List<Fragment>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        mFragments = fragments
    }

    constructor(fm: FragmentManager, mFragments: List<Fragment>, mTitles: List<String>) : super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        this.mFragments = mFragments
        this.mTitles = mTitles
    }

    /**
     * Swaps the list without notifying the pager, so the page count updates only after
     * notifyDataSetChanged.
     */
    fun setmFragments(mFragments: List<Fragment>) {
        this.mFragments = mFragments
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // An empty title list falls back to the superclass title.
        return if (mTitles.size > 0) mTitles[position] else super.getPageTitle(position)
    }

    override fun getItem(position: Int): Fragment {
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }
}
