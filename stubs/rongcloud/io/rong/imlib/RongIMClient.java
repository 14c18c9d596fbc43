// Stand-in for RongCloud IMLib's RongIMClient: a small chat-room hub inside the process. getInstance() is the app's client;
// more participants can be made with new RongIMClient() and connectClient/setReceiveListener. Callbacks run on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    public enum ErrorCode { NOT_CONNECTED, NOT_IN_CHATROOM }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RongIMClient DEFAULT = new RongIMClient();
    /**
     * Rooms and their history exist only in this process, so only clients created in the same
     * process receive messages. RongCloud delivers through its servers.
     */
    private static final Map<String, Set<RongIMClient>> ROOMS = new HashMap<>();
    private static final Map<String, List<Message>> HISTORY = new HashMap<>();

    private String userId;
    private OnReceiveMessageListener listener;

    public static RongIMClient getInstance() { return DEFAULT; }

    /**
     * This does nothing here, whereas RongCloud's init sets up the SDK before connecting.
     */
    public static void init(Context context) { }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener l) { DEFAULT.setReceiveListener(l); }

    public static RongIMClient connect(String token, ConnectCallback callback) { return DEFAULT.connectClient(token, callback); }

    public void setReceiveListener(OnReceiveMessageListener l) { listener = l; }

    /** Connects this client; the token is its user id. A blank token fails through onTokenIncorrect. */
    public RongIMClient connectClient(final String token, final ConnectCallback callback) {
        // No server is contacted: any non-empty token succeeds at once. RongCloud checks the token
        // with its servers, which return the user id.
        MAIN.post(() -> {
            if (TextUtils.isEmpty(token)) {
                if (callback != null) callback.onTokenIncorrect();
                return;
            }
            userId = token;
            if (callback != null) callback.onSuccess(token);
        });
        return this;
    }

    public String getCurrentUserId() { return userId; }

    /** Joins a room; the last messageCount messages of the room are delivered to the listener (left counting down to 0). */
    public void joinChatRoom(final String roomId, final int messageCount, final OperationCallback callback) {
        MAIN.post(() -> {
            if (userId == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
                return;
            }
            synchronized (ROOMS) {
                Set<RongIMClient> room = ROOMS.get(roomId);
                if (room == null) ROOMS.put(roomId, room = new HashSet<>());
                room.add(this);
            }
            callback.onSuccess();
            List<Message> history = history(roomId);
            // A count of zero or less delivers no history, and there is no upper cap. In
            // RongCloud, -1 fetches none, 0 fetches ten, and at most fifty are fetched.
            int from = Math.max(0, history.size() - Math.max(0, messageCount));
            for (int i = from; i < history.size(); i++) deliver(this, history.get(i), history.size() - 1 - i);
        });
    }

    public void quitChatRoom(final String roomId, final OperationCallback callback) {
        MAIN.post(() -> {
            leave(roomId);
            if (callback != null) callback.onSuccess();
        });
    }

    /** Sends to the message's room: onAttached now, then onSuccess, and every other member of the room receives it. */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored, so no push notification is ever sent.
        message.setSenderUserId(userId);
        if (callback != null) callback.onAttached(message);
        MAIN.post(() -> {
            List<RongIMClient> members;
            synchronized (ROOMS) {
                Set<RongIMClient> room = ROOMS.get(message.getTargetId());
                members = userId == null || room == null || !room.contains(this) ? null : new ArrayList<>(room);
            }
            if (members == null) {
                if (callback != null) callback.onError(message, userId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.NOT_IN_CHATROOM);
                return;
            }
            history(message.getTargetId()).add(message);
            if (callback != null) callback.onSuccess(message);
            for (RongIMClient member : members) if (member != this) deliver(member, message, 0);
        });
    }

    public void disconnect() {
        leave(null);
        userId = null;
    }

    public void logout() {
        disconnect();
    }

    private void leave(String roomId) {
        synchronized (ROOMS) {
            for (Map.Entry<String, Set<RongIMClient>> e : ROOMS.entrySet()) {
                if (roomId == null || roomId.equals(e.getKey())) e.getValue().remove(this);
            }
        }
    }

    private static List<Message> history(String roomId) {
        synchronized (HISTORY) {
            List<Message> list = HISTORY.get(roomId);
            if (list == null) HISTORY.put(roomId, list = new ArrayList<>());
            return list;
        }
    }

    private static void deliver(RongIMClient to, Message message, int left) {
        if (to.listener != null) to.listener.onReceived(message, left);
    }
}
