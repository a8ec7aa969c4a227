package com.norsalin.yuyin.callback;

/**
 * Receives the outcome of an OKhttpRequest, keyed by the action name the caller gave.
 */
public interface HttpActionHandle {
    void handleActionSuccess(String actionName, Object object);

    void handleActionError(String actionName, Object object);
}
