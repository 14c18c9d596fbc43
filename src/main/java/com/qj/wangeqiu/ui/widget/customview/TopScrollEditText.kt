package com.qj.wangeqiu.ui.widget.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText of TipsEditText: scrolls its own text inside a scrolling page, and knows the leading "#topic#" so
 * getEditInputText gives the text after it.
 */
class TopScrollEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var topicTitle = ""

    fun setTopicTile(title: String?) {
        topicTitle = title ?: ""
    }

    fun getEditInputText(): String {
        val all = text?.toString() ?: ""
        val prefix = "#$topicTitle#"
        return if (topicTitle.isNotEmpty() && all.startsWith(prefix)) all.substring(prefix.length) else all
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL)
        }
        return super.onTouchEvent(event)
    }
}
