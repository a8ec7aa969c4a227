package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus when a notification is clicked.
 */
public enum NotificationEum {
    CLICk
}
