// Stand-in for RongCloud IMLib's Conversation (its type enum).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, CHATROOM }
}
