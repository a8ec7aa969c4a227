package com.norsalin.yuyin.enumeration;

/**
 * Login state changes posted on the EventBus.
 */
public enum LoginStateEnum {
    SUCCESS, QQ_BIND, OUT_LOGIN
}
