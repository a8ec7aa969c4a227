/*
 * Holds a recharge and VIP price response: a list of recharge Data entries, two default strings
 * and a list of RechargeItem entries for VIP. Each Data entry carries long price values, a product
 * string, and an activate int that getIsActivate exposes as a boolean. It also has a selectPos
 * flag for the current choice, which changes only through setSelectPos.
 */
package com.norsalin.yuyin.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeBean {
    List<Data> recharge;
    String recharge_default;
    String vip_default;
    /**
     * Gson reads this field from the "vip" key or, if that is absent, from "data". When both keys
     * appear in one JSON object the one read last wins, and on serialization the field is written
     * as "vip".
     */
    @SerializedName(value = "vip",alternate = "data")
    List<RechargeItem> vip;

    public List<Data> getRecharge() {
        return recharge;
    }

    public void setRecharge(List<Data> recharge) {
        this.recharge = recharge;
    }

    public String getRecharge_default() {
        return recharge_default;
    }

    public void setRecharge_default(String recharge_default) {
        this.recharge_default = recharge_default;
    }

    public String getVip_default() {
        return vip_default;
    }

    public void setVip_default(String vip_default) {
        this.vip_default = vip_default;
    }

    public  List<RechargeItem> getVip() {
        return vip;
    }

    public void setVip( List<RechargeItem> vip) {
        this.vip = vip;
    }

    public static  class Data {
        /**
         * All price values are longs, so amounts past the int range still fit; no unit is applied
         * here.
         */
        private  long original;
        private long amount;
        private long discount;
        private long falsepoint;

        /**
         * Defaults to false. Nothing in this class clears the flag on other entries, so keeping a
         * single selected entry is up to the caller.
         */
        public boolean isSelectPos() {
            return selectPos;
        }

        public void setSelectPos(boolean selectPos) {
            this.selectPos = selectPos;
        }

        private long realpoint;
        private String product;
        private boolean selectPos;//当前的选中position

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public long getOriginal() {
            return original;
        }

        public void setOriginal(long original) {
            this.original = original;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public long getRealpoint() {
            return realpoint;
        }

        public void setRealpoint(long realpoint) {
            this.realpoint = realpoint;
        }

        public long getFalsepoint() {
            return falsepoint;
        }

        public void setFalsepoint(long falsepoint) {
            this.falsepoint = falsepoint;
        }

        /**
         * True only when activate is exactly 1. For example 0, 2 or -1 all give false, and an
         * entry whose activate was never set reads 0 and so false.
         */
        public boolean getIsActivate() {
            return activate == 1;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }

        private  int activate;//是否活动价格 1为是  0 为不是
    }
}
