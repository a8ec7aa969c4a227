/*
 * A plain mutable holder. A sender fills editItem and the fields of that item; every other field
 * keeps its default of null or 0.
 */
package com.norsalin.yuyin.ui.model;

/**
 * Event posted when one profile item was edited; editItem names the item ("nickname", "sign",
 * "wechat", "height", "weight", "tag", "date_of_birth") and the matching fields carry the value.
 */
public class DataModel {

    /**
     * Tells a receiver which fields carry values; the other fields should not be read.
     */
    private String editItem;
    private String nickName;
    private String sign;
    private String weChatNumber;
    /**
     * height and weight default to 0, so an unset value looks the same as a value of 0.
     */
    private int height;
    private int weight;
    private String tag;
    private String dateOfBirth;
    private int age;
    private String constellation;

    public String getEditItem() {
        return editItem;
    }

    public void setEditItem(String editItem) {
        this.editItem = editItem;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getWeChatNumber() {
        return weChatNumber;
    }

    public void setWeChatNumber(String weChatNumber) {
        this.weChatNumber = weChatNumber;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }
}
