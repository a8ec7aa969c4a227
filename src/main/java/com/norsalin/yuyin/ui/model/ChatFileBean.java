package com.norsalin.yuyin.ui.model;

import com.google.gson.Gson;

/**
 * The uploaded file of an image or voice chat message, sent as the message content in JSON.
 */
public class ChatFileBean {

    private String url;
    private int width;
    private int height;
    /** Voice length in seconds. */
    private int time;

    public ChatFileBean(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public ChatFileBean(String url, int time) {
        this.url = url;
        this.time = time;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTime() {
        return time;
    }
}
