/*
 * Carries the values for a share action: URL, title, image, QR-code image, book and chapter ids
 * and book name, plus desc and url, which only setters fill. Four constructors set the first five
 * values and differ only in whether chapter_id and book_name are also set. Whatever a constructor
 * skips keeps Java's default, 0 for ids and null for strings.
 */
package com.norsalin.yuyin.ui.model;

public class ShareBean {
    private String share_url;//分享的地址链接
    private String share_title;//分享的标题
    private String img;
    private String qrCode_img;
    private int book_id;//咨询ID
    private int chapter_id;//章节id
    private String book_name;//书籍名称
    /**
     * desc and url are set by no constructor, only by their setters.
     */
    private String desc;
    private String url;
    /**
     * Leaves every field at its default, so all values must then come from setters.
     */
    public ShareBean() {

    }

    /**
     * book_name stays null with this constructor.
     */
    public ShareBean(String share_url, String share_title, String img, String qrCode_img,  int book_id,int chapter_id) {
        this.share_url = share_url;
        this.share_title = share_title;
        this.img = img;
        this.qrCode_img = qrCode_img;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
    }

    /**
     * Sets every field except desc and url.
     */
    public ShareBean(String share_url, String share_title, String img, String qrCode_img, int book_id,int chapter_id,String book_name) {
        this.share_url = share_url;
        this.share_title = share_title;
        this.img = img;
        this.qrCode_img = qrCode_img;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.book_name = book_name;
    }

    /**
     * chapter_id stays 0 here, so a reader cannot tell it apart from a real chapter id of 0.
     */
    public ShareBean(String share_url, String share_title, String img, String qrCode_img, int book_id,String book_name) {
        this.share_url = share_url;
        this.share_title = share_title;
        this.img = img;
        this.qrCode_img = qrCode_img;
        this.book_id = book_id;
        this.book_name = book_name;
    }

    /**
     * Both chapter_id (0) and book_name (null) are left unset.
     */
    public ShareBean(String share_url, String share_title, String img, String qrCode_img, int book_id) {
        this.share_url = share_url;
        this.share_title = share_title;
        this.img = img;
        this.qrCode_img = qrCode_img;
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQrCode_img() {
        return qrCode_img;
    }

    public void setQrCode_img(String qrCode_img) {
        this.qrCode_img = qrCode_img;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getImg() {
        return img;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
