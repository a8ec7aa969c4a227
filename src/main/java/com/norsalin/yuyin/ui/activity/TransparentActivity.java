/*
 * Shows a violation dialog built from the intent's "title" and "content" extras and finishes the
 * activity when that dialog is dismissed; initLayout sets no content view.
 */
package com.norsalin.yuyin.ui.activity;

import com.norsalin.yuyin.ui.dialog.ViolationDialog;

public class TransparentActivity extends BaseActivity  {
    ViolationDialog violationDialog;
    @Override
    public void initLayout() {
    }

    @Override
    public void initData() {
        String title=getIntent().getStringExtra("title");
        String content=getIntent().getStringExtra("content");
        violationDialog=new ViolationDialog(this,title,content);
        violationDialog.setOnDismissListener(dialog -> {
            finish();
        });
    }

    @Override
    public void initListener() {

    }
}
