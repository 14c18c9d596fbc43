/*
 * Fragment that only inflates frag_empty; its view and data hooks do nothing.
 */
package com.qj.wangeqiu.ui.main.fragment

import com.kotlin.basiclib.base.CommonBaseFragment
import com.qj.wangeqiu.R

class EmptyFragment : CommonBaseFragment() {
    override fun getLayoutId(): Int = R.layout.frag_empty

    override fun initView() {
    }
    override fun initData() {
    }
}
