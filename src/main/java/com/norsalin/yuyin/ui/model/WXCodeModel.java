package com.norsalin.yuyin.ui.model;

import android.os.Message;

/**
 * Event carrying the WeChat login result: the auth code is the message's obj.
 */
public class WXCodeModel {

    private final Message message;

    public WXCodeModel(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
