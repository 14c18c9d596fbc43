// Stand-in for RongCloud IMLib's Message: a body sent to a target (a chat room id) by a user.
package io.rong.imlib.model;

public class Message {
    private String targetId, senderUserId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public String getTargetId() { return targetId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public MessageContent getContent() { return content; }

    public String getSenderUserId() { return senderUserId; }

    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
}
