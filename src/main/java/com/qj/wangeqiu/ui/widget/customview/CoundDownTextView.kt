/*
 * A TextView that counts down by one each second, shows each number, and then runs a callback.
 */
package com.qj.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class CoundDownTextView :TextView{
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * With count 3 it shows 3, 2, 1, 0 and calls block right after showing 0, with no extra
     * second. A negative count shows once, then calls block at once.
     */
    fun coundDown(count:Int, block : ()-> Unit) {
        var remaining = count
        val runnable: Runnable = object : Runnable {
            override fun run() {
                this@CoundDownTextView.text = remaining.toString()
                remaining--
                if (remaining < 0) {
                    block()
                } else {
                    this@CoundDownTextView.postDelayed(this, 1000)
                }
            }
        }

        // The first tick runs at once on the calling thread; later ticks are posted to this view
        // one second apart.
        runnable.run()
    }
}
