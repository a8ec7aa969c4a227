package com.norsalin.yuyin.url;

/**
 * Kind of the active network, as NetUtils.checkNet reports it.
 */
public enum NetType {
    TYPE_NONE("无网络"),
    TYPE_UNKNOWN("未知网络"),
    TYPE_WIFI("WiFi"),
    TYPE_2G("2G"),
    TYPE_3G_OR_OTHERS("3G及以上");

    private final String desc;

    NetType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
