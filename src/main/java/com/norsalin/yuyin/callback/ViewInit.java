package com.norsalin.yuyin.callback;

/**
 * The three set-up steps BaseActivity.onCreate runs, in this order.
 */
public interface ViewInit {
    void initLayout();

    void initData();

    void initListener();
}
