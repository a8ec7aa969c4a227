package com.norsalin.yuyin.ui.model;

/**
 * Reply of voiceduser_addOrUpdateUserTag (data is the new tag's id); also posted as the event of
 * a created tag.
 */
public class CreateTagModel {

    private int data;
    private String tag_name;

    public int getData() {
        return data;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
