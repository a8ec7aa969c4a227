package com.norsalin.yuyin.url;

/**
 * 手机运营商类型类
 */
public enum OperatorType {
    CMCC, //中国移动
    CU, //中国联通
    CT, //中国电信
    /**
     * The fallback from NetUtils.getMobileType for a missing, empty or unmatched SIM operator
     * code.
     */
    OTHER //其他
}
