package com.norsalin.yuyin.ui.model;

/**
 * A purchasable product (VIP plan or fan-club term).
 */
public class RechargeItem {

    private String product;
    private String title;
    /** Price in fen. */
    private int amount;
    /** Price per month in fen. */
    private int average_per_month;
    private String days;
    private String tag;
    /** 1 for the active (chosen) price. */
    private int activate;
    /** Chosen in the list; kept on the client. */
    private transient boolean check;

    public String getProduct() {
        return product;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public int getAverage_per_month() {
        return average_per_month;
    }

    public String getDays() {
        return days;
    }

    public String getTag() {
        return tag;
    }

    public boolean getActivate() {
        return activate == 1;
    }

    public void setActivate(boolean activate) {
        this.activate = activate ? 1 : 0;
    }

    public boolean getIsCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
