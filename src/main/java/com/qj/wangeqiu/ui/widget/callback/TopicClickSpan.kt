/*
 * A clickable span that draws without an underline and, when tapped, opens TopicListsActivity with
 * the topic id and name as extras.
 */
package com.qj.wangeqiu.ui.widget.callback

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.qj.wangeqiu.ui.news.activity.TopicListsActivity
import org.jetbrains.anko.startActivity

class TopicClickSpan(var id :String, var name:String) : ClickableSpan() {
    /**
     * super is not called, so the default link colour is not applied either; the colour comes from
     * a separate ForegroundColorSpan.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.setUnderlineText(false); //去掉下划线
    }
    override fun onClick(widget: View) {
        widget.context.startActivity<TopicListsActivity>("topicId" to id, "topicName" to name)
    }
}
