package com.kotlin.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The library's pull-to-refresh / load-more layout (a SmartRefreshLayout), named by layouts and found by its class.
 */
open class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs)
