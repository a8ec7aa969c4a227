package com.norsalin.yuyin.callback;

/**
 * Outcome of a share started from ShareDialog.
 */
public interface ShareResult {
    void success();

    void cancel();

    void fail();
}
