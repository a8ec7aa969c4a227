/*
 * Models one chat message that is built locally through a constructor or parsed from JSON with
 * Gson, and turned back into JSON by toJsonString. The content_type field decides how getContent
 * reads the content string. For image and file types, getContent unpacks a JSON object into a
 * plain URL and stores the width, height or voice length on the message as a side effect. isBeSelf
 * compares the sender with the UserInfo singleton to tell own messages from received ones.
 */
package com.norsalin.yuyin.ui.model;

import com.google.gson.Gson;

/**
 * ***************消息体***************
 * 通过 toJsonString() / fromJsonString() 进行json序列化与解析
 */
public class ChatMsg {

    /**
     * Codes stored in content_type; the constructors only ever set TEXT, IMAGE or FILE.
     */
    public static final int TEXT = 1;
    public static final int RAW = 2;
    public static final int FILE = 3;
    public static final int IMAGE = 4;
    public static final int UNDEFINED = 0;

    private String content;
    /**
     * -1 matches none of the constants, so getContent leaves the content as is until a
     * constructor, setter or the JSON gives a type.
     */
    private int content_type = -1;
    private int sender_id;
    private int recevier_id;
    private int message_type;
    private int send_time;
    private int message_id;

    /**
     * These local fields are not transient, so toJsonString writes them out too, thumbnail bytes
     * included as a JSON number array.
     */
    private String cacheFile;
    private int thumbnaiWidth;
    private int thumbnaiHeight;
    private byte[] thumbnail;

    private int voice_time;

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    private String send_name;


    public ChatMsg(String user_id, String contentStr){
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so callers
        // must pass a decimal user id.
        recevier_id = Integer.parseInt(user_id);
        this.content = contentStr;
        this.content_type = ChatMsg.TEXT;
    }

    public ChatMsg(String user_id, boolean isImage, String url, String cacheFile){
        recevier_id = Integer.parseInt(user_id);
        this.content = url;
        this.cacheFile = cacheFile;
        // A false isImage gives FILE, which getContent reads as a voice clip with a time value.
        this.content_type = isImage ? ChatMsg.IMAGE : ChatMsg.FILE;
    }

    public static ChatMsg fromJsonString(String msgJson){
        return new Gson().fromJson(msgJson, ChatMsg.class);
    }

    public int getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(int voice_time) {
        this.voice_time = voice_time;
    }

    public boolean isBeSelf(){
        // Constructors never set sender_id, so a locally built message reads as own only if the
        // current user id is 0 or setSender_id was called.
        return sender_id == UserInfo.getInstance().getUser_id();
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnaiWidth() {
        return thumbnaiWidth;
    }

    public void setThumbnaiWidth(int thumbnaiWidth) {
        this.thumbnaiWidth = thumbnaiWidth;
    }

    public int getThumbnaiHeight() {
        return thumbnaiHeight;
    }

    public void setThumbnaiHeight(int thumbnaiHeight) {
        this.thumbnaiHeight = thumbnaiHeight;
    }

    public String getCacheFile() {
        return cacheFile;
    }

    public void setCacheFile(String cacheFile) {
        this.cacheFile = cacheFile;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getRecevier_id() {
        return recevier_id;
    }

    public void setRecevier_id(int recevier_id) {
        this.recevier_id = recevier_id;
    }

    public String getContent() {
        try {
            // Unpacks a JSON object in place, e.g. an IMAGE whose content is an object holding
            // url, width and height ends with content set to that url and the thumbnail size
            // stored. Later calls see the plain URL, which does not start with "{", and skip
            // parsing. A null content with IMAGE or FILE type throws inside the try and yields
            // null. Malformed JSON is only printed, and the raw string is returned.
            if (content_type == IMAGE && content.startsWith("{")) {
                ChatFileBean itemBean = new Gson().fromJson(content, ChatFileBean.class);
                thumbnaiWidth = itemBean.getWidth();
                thumbnaiHeight = itemBean.getHeight();
                content = itemBean.getUrl();
            } else if (content_type == FILE && content.startsWith("{")) {
                ChatFileBean itemBean = new Gson().fromJson(content, ChatFileBean.class);
                voice_time = itemBean.getTime();
                content = itemBean.getUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getSend_time() {
        return send_time;
    }

    public void setSend_time(int send_time) {
        this.send_time = send_time;
    }

    /**
     * Serializes the current field values, so calling it after getContent writes the unpacked URL
     * rather than the original JSON object.
     */
    public String toJsonString(){
        return new Gson().toJson(this);
    }
}
