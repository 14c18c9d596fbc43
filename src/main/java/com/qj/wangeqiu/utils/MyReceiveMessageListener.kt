/*
 * Logs incoming text messages along with the remaining count, then passes them to
 * RongUtils.filterChatRoomMessage. Other message types are ignored.
 */
package com.qj.wangeqiu.utils

import com.luck.picture.lib.camare.util.LogUtil
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class MyReceiveMessageListener : RongIMClient.OnReceiveMessageListener {
    override fun onReceived(msg: Message?, left: Int): Boolean {
        // The safe-call check also rules out a null msg, so the cast below cannot fail.
        if (msg?.content is TextMessage) {
            val txtMsg: TextMessage = msg.content as TextMessage
            LogUtil.e("接收到消息:${txtMsg.content}" + "还剩余" + left)
            RongUtils.filterChatRoomMessage(msg, left)
        }
        return false;
    }

}
