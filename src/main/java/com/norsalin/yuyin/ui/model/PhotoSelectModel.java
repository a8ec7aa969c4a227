/*
 * Pairs a photo URL with a selection position and is built directly through either constructor or
 * filled through the setters.
 */
package com.norsalin.yuyin.ui.model;

public class PhotoSelectModel {
   private String url;
   private int selectPos;

    public PhotoSelectModel(String url, int selectPos) {
        this.url = url;
        this.selectPos = selectPos;
    }

    /**
     * Leaves url null and selectPos 0 until the setters run.
     */
    public PhotoSelectModel() {

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
