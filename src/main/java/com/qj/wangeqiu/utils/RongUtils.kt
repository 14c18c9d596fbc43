/*
 * Wraps the RongIM client for one app-wide chat-room session: it connects with a token, sends
 * chat-room text messages, and turns received text messages into ChatRoomBean lists posted through
 * EventBusUtil. Received messages build up in the shared mMessageDatas list until a call arrives
 * with left equal to 0, which sends them out as one ChatRerecordEvent. The rongyYunConnect flag
 * tracks the connection: only a successful connect callback sets it true, and failed connects,
 * disConnect and logOut set it false.
 */
package com.qj.wangeqiu.utils

import android.app.ActivityManager
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.kotlin.basiclib.base.getApplication
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.model.event.ChatRerecordEvent
import com.qj.wangeqiu.model.event.RongYunConnectEvent
import com.qj.wangeqiu.model.user.ChatRoomBean

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

import java.util.ArrayList

object RongUtils {
    var firstLoadChatRoom = true
    var rongyYunConnect = false
    /**
     * Holds the batch of received messages that has not been posted yet. filterChatRoomMessage
     * fills it and empties it after each flush, so a batch must be fed in order and end with a
     * call where left is 0.
     */
    val mMessageDatas by lazy { ArrayList<ChatRoomBean>() }

    /**
     * left counts the messages still to come in the batch, and a negative value adds nothing and
     * never flushes. For example, three text messages passed with left 2, 1 and 0 go out together
     * in one event.
     */
    fun filterChatRoomMessage(msg: Message, left: Int) {
        if (msg.content is TextMessage) {
            if (left >= 0) {
                val message = msg.content as TextMessage
                val bean = ChatRoomBean()
                bean.content = message.content
                try {
                    // If parsing extra throws, the catch skips the add, so that message is dropped
                    // and the batch carries on.
                    bean.name = JSON.parseObject(message.extra).getString("name")
                    mMessageDatas.add(bean)
                } catch (e: Exception) {
                }

            }
        }
        // The flush also runs when the last message is not a TextMessage, so any message type can
        // end a batch.
        if (left == 0) {
            val chatRerecordEvent = ChatRerecordEvent()
            chatRerecordEvent.mDatas = ArrayList()
            // The buffer is copied before it is cleared, so the posted list does not change when
            // the shared buffer is later emptied or refilled.
            chatRerecordEvent.mDatas?.addAll(mMessageDatas)
            mMessageDatas.clear()
            EventBusUtil.post(chatRerecordEvent)
        }
    }

    fun connect(token: String) {

        // The connect happens only in the process whose name matches the package name. Other
        // processes of the app skip it, and so does the case where the process-name lookup finds
        // no matching entry.
        if (getApplication().applicationInfo.packageName == getCurrentProcessName()) {
            /**
             * 建立与服务器的连接
             */
            RongIMClient.connect(token, object : RongIMClient.ConnectCallback() {
                override fun onSuccess(userid: String?) {
                    LogUtil.e("融云连接成功,用户识别码为" + userid);
                    rongyYunConnect = true
                    EventBusUtil.post(RongYunConnectEvent(true))
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    LogUtil.e("融云连接失败" + errorCode)
                    rongyYunConnect = false
                    EventBusUtil.post(RongYunConnectEvent(false))
                }

                override fun onTokenIncorrect() {
                    rongyYunConnect = false
                    LogUtil.e("融云连接失败,token不正确")
                    EventBusUtil.post(RongYunConnectEvent(false))
                }
            })

        }

    }

    fun quiteChatRoom(roomnumber: String) {
        //退出聊天室
        RongIMClient.getInstance().quitChatRoom(roomnumber, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                LogUtil.e("退出聊天室")
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {

            }
        })

    }


    /**
     * 断开与融云的连接.
     */
    fun disConnect() {
        rongyYunConnect = false
        RongIMClient.getInstance().disconnect()
    }


    /**
     * 注销
     */
    fun logOut() {
        rongyYunConnect = false
        RongIMClient.getInstance().logout()
    }


    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        val activityManager = getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        // The whole list is scanned and the last entry with this pid wins. If nothing matches, the
        // initial empty string is returned.
        for (appProcess in activityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        return processName
    }

    //发送消息
    fun putChatRoomMsg(mEditText: EditText, content: String, name: String, chatRoomId: String) {

        val msgContent: TextMessage

        msgContent = TextMessage.obtain(content)
        val extra = JSONObject()
        extra["name"] = name
        msgContent.extra = extra.toJSONString()

        val message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, msgContent)

        RongIMClient.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message) {

            }

            // After a successful send, the input box is cleared, the keyboard is hidden, and the
            // sent text is posted as a one-item event so the local message list shows it.
            override fun onSuccess(message: Message) {
                mEditText.setText(null)
                val inputManager = getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(mEditText.windowToken, 0)
                val bean = ChatRoomBean()
                bean.content = content
                bean.name = name
                val chatRerecordEvent = ChatRerecordEvent()
                chatRerecordEvent.mDatas = ArrayList()
                chatRerecordEvent.mDatas?.add(bean)
                mMessageDatas.clear()
                EventBusUtil.post(chatRerecordEvent)

            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                Toast.makeText(getApplication(), "发送失败${message.content}", Toast.LENGTH_SHORT).show()
            }

        })
    }
}
