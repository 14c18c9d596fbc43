/*
 * Shows a match's chat-room messages in a list, using RongIM to join the room and EventBus for
 * connection and message events. It registers with the bus in initView and unregisters in
 * onDestroy. initData binds the adapter, reads the "matchId" argument and joins right away if
 * RongUtils reports a live connection; otherwise RongYunConnectEvent triggers the join later.
 * Message batches arrive through ChatRerecordEvent and are appended. The first successful join
 * quits the room and rejoins 1.5 s later with the list cleared.
 */
package com.qj.wangeqiu.ui.user.fragment

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.basiclib.base.CommonBaseFragment
import com.kotlin.basiclib.utils.EventBusUtil
import com.luck.picture.lib.camare.util.LogUtil
import com.qj.wangeqiu.R
import com.qj.wangeqiu.model.event.ChatRerecordEvent
import com.qj.wangeqiu.model.event.ChatRoomConnectEvent
import com.qj.wangeqiu.model.event.RongYunConnectEvent
import com.qj.wangeqiu.model.user.ChatRoomBean
import com.qj.wangeqiu.ui.user.adapter.ChatRecordAdapter
import com.qj.wangeqiu.utils.RongUtils
import io.rong.imlib.RongIMClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomFragment : CommonBaseFragment() {

    val mAdapter by lazy { ChatRecordAdapter() }

    /**
     * Null when the "matchId" argument is absent, so every use falls back to the room id "0".
     */
    private var mMatchId: String? = ""
    val mRecordData by lazy { ArrayList<ChatRoomBean>() }
    /**
     * Bound to the main looper so the delayed rejoin runs on the UI thread, and so onDestroy can
     * cancel it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun initView() {
        EventBusUtil.register(this)
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<TextView>(R.id.tv_notice).isSelected = true
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_chatroom
    }

    override fun initData() {

        view!!.findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter

        mMatchId = arguments?.getString("matchId")

        mAdapter.setNewData(mRecordData)

        // When not yet connected, nothing joins here; the join waits for RongYunConnectEvent.
        if (RongUtils.rongyYunConnect) {
            joinChatRoom(mMatchId ?: "0")
        }
    }

    //监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RongYunConnectEvent(event: RongYunConnectEvent) {
        // Once a first join has succeeded and cleared firstLoadChatRoom, later connect events no
        // longer trigger a join from here.
        if (event.isConnect && RongUtils.firstLoadChatRoom) {
            joinChatRoom(mMatchId ?: "0")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ChatRerecordEvent(event: ChatRerecordEvent) {
        // Batches that arrive while disconnected are dropped, and a null batch adds nothing.
        if (RongUtils.rongyYunConnect) {
            mAdapter.addData(event.mDatas ?: ArrayList())
            view?.findViewById<RecyclerView>(R.id.rv_list)?.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    fun joinChatRoom(roomnumber: String) {

        RongIMClient.getInstance().joinChatRoom(roomnumber, 20, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {

                LogUtil.e("连接聊天室成功")
                //发送获取连接消息
                EventBusUtil.post(ChatRoomConnectEvent(true))

                // Only the first successful join takes this branch, and it clears the flag first.
                // The second join's success therefore only posts the connect event and never
                // loops. The rejoin is scheduled only while the list view still exists.
                if (RongUtils.firstLoadChatRoom) {
                    RongUtils.firstLoadChatRoom = false
                    RongUtils.quiteChatRoom(mMatchId ?: "0")
                    if (view?.findViewById<RecyclerView>(R.id.rv_list) != null) {
                        mHandler.postDelayed({
                            mAdapter.data.clear()
                            mAdapter.notifyDataSetChanged()
                            //进行连接操作
                            joinChatRoom(roomnumber)
                        }, 1500)
                    }
                }

            }

            // Failures are ignored, with no retry and no event posted.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {

            }
        })
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        // A rejoin still pending from the first join is dropped, so the room quit below stays quit.
        mHandler.removeCallbacksAndMessages(null)
        RongUtils.quiteChatRoom(mMatchId ?: "0")
        RongUtils.mMessageDatas.clear()
        super.onDestroy()
    }

}
