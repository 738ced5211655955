package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Alibaba cloud push SDK (outside code not served here): a pass-through message,
 * its title and its text.
 */
public class CPushMessage {

    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
