package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus to open the authentication step.
 */
public enum AuthEnum {
    INIT
}
