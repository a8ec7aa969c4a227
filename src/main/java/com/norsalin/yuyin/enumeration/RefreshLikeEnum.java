package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus after a payment, so screens reload likes and balance.
 */
public enum RefreshLikeEnum {
    REFRESH
}
