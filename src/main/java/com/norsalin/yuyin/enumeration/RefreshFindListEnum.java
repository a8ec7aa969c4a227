package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus when the find list must be reloaded.
 */
public enum RefreshFindListEnum {
    REFRESH
}
