/*
 * A follow toggle view. It inflates layout_focus, adds it as its only child and switches the child
 * views between "not followed" and "followed". Every constructor runs initView, so the child
 * fields exist before setFocus is called. setFocus keeps the selected state, the plus icon and the
 * label in step.
 */
package com.qj.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kotlin.basiclib.setVisible
import com.qj.wangeqiu.R

class FocusLayout : RelativeLayout {

    lateinit var mRootView: View
    lateinit var ll_focus: LinearLayout
    lateinit var iv_plus: ImageView
    lateinit var tv_foucs: TextView
    /**
     * Only setFocus writes this. initView always starts the views in the unfollowed look no matter
     * what this holds.
     */
    var isFoucs:Boolean= false
    lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)  {
        initView(context)
    }

    private fun initView(context: Context) {
        this.mContext = context
        val params =
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The layout is inflated with no parent, so wrap_content params are set by hand before
        // addView.
        mRootView = View.inflate(mContext, R.layout.layout_focus, null)
        mRootView.layoutParams = params
        ll_focus = mRootView.findViewById(R.id.ll_focus)
        iv_plus = mRootView.findViewById(R.id.iv_plus)
        tv_foucs = mRootView.findViewById(R.id.tv_foucs)
        ll_focus.isSelected = false
        iv_plus.setVisible(true)
        tv_foucs.text = "关注"
        addView(mRootView)

    }

    /**
     * Followed means selected, plus icon hidden and label 已关注. Unfollowed is the reverse with 关注,
     * the same as the state initView sets up.
     */
    fun setFocus(isFoucs:Boolean){
        this.isFoucs = isFoucs
        ll_focus.setSelected(this.isFoucs)
        iv_plus.setVisible(!this.isFoucs)
        if (this.isFoucs) tv_foucs.setText("已关注")
        else tv_foucs.setText("关注")
    }
}
