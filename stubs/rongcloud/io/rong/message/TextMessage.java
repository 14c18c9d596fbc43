// Stand-in for RongCloud's TextMessage: text plus an extra string.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Text and extra only; RongCloud's TextMessage also encodes to JSON.
 */
public class TextMessage extends MessageContent {
    private String content, extra;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getExtra() { return extra; }

    public void setExtra(String extra) { this.extra = extra; }

    @Override
    public String toString() { return content; }
}
