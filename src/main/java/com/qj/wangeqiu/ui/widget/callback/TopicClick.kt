/*
 * Gives the start of a text a topic colour and a click target that opens that topic's list. It
 * then sets up the TextView so taps reach that target.
 */
package com.qj.wangeqiu.ui.widget.callback

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.qj.wangeqiu.common.PublicConstants

fun setTopicClick(tv :TextView, allStr:String, topicStr:String, topicId:String){
    val builder =
        SpannableStringBuilder(allStr)
    val clickSpan =
    TopicClickSpan(
        topicId,
        topicStr
    )
    // Both spans cover the first topicStr.length + 2 characters of allStr. For example, topic "ab"
    // spans indices 0 until 4. allStr must be at least that long or setSpan throws.
    builder.setSpan(
        ForegroundColorSpan(Color.parseColor(PublicConstants.CONTENT_TOPIC_COLOR)),
        0,
        topicStr.length + 2,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    builder.setSpan(clickSpan, 0, topicStr.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    tv.text = builder
    // Without LinkMovementMethod the TextView never passes touches to the ClickableSpan, so
    // onClick would not fire.
    tv.movementMethod = LinkMovementMethod.getInstance()
}
