package com.norsalin.yuyin.callback.realname;

import android.view.View;

/**
 * Button click of the liveness-check alert dialog.
 */
public interface OcrAlertDialogListener {
    void onClick(View view);
}
