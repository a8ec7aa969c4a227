package com.norsalin.yuyin.callback;

/**
 * Result of a request made through OKhttpRequest with a callback: success gets the parsed body,
 * fail gets the parsed body, the BaseResponse or the Exception.
 */
public interface CallBack<T> {
    void success(String action, T data);

    void fail(String action, T data);
}
