/*
 * Fields keep the server's snake_case names. Only is_show_info and the last-message fields have
 * setters, which ChatListFragment uses to patch a row when a chat reports a new message.
 */
package com.norsalin.yuyin.ui.model;

/**
 * One row of the chat list: the peer and the chat's last message.
 */
public class ChatItem {

    private int chat_id;
    private int user_id;
    private String username;
    private String user_avatar;
    /** Metres. */
    private double distance;
    /** 1 once the peer's real profile is unlocked. */
    private int is_show_info;
    private String last_chat_content;
    /** 1 text, 3 voice, 4 image. */
    private int last_chat_content_type;

    public int getChat_id() {
        return chat_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Exposes the int flag as a boolean; any value other than 1 reads as false.
     */
    public boolean getIs_show_info() {
        return is_show_info == 1;
    }

    public void setIs_show_info(boolean is_show_info) {
        // Writes back the same 1 or 0 encoding the getter reads.
        this.is_show_info = is_show_info ? 1 : 0;
    }

    public String getLast_chat_content() {
        return last_chat_content;
    }

    public void setLast_chat_content(String last_chat_content) {
        this.last_chat_content = last_chat_content;
    }

    public int getLast_chat_content_type() {
        return last_chat_content_type;
    }

    public void setLast_chat_content_type(int last_chat_content_type) {
        this.last_chat_content_type = last_chat_content_type;
    }
}
