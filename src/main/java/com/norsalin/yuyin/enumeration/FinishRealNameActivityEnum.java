package com.norsalin.yuyin.enumeration;

/**
 * Posted on the EventBus when the real-name check ends.
 */
public enum FinishRealNameActivityEnum {
    real_name_success, real_name_fail
}
