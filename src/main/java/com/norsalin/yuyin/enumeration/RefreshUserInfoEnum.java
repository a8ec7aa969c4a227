package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus when the own profile must be reloaded.
 */
public enum RefreshUserInfoEnum {
    REFRESH, PERSONAL_REFRESH
}
