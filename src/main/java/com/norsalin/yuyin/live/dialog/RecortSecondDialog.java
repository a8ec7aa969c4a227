/*
 * Asks the user to confirm adding another user to the block list, or removing them from it, and
 * sends the change to the server on agreement. The answer reaches the caller through addBlack:
 * false when the user declines, and the new blocked state after a successful request.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.ui.dialog.BottomBlockDialog;
import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class RecortSecondDialog extends BaseDialog implements HttpActionHandle {
    private Activity context;
    private TextView title, agree, disagree;
    private String user_id,chat_id;
    private boolean isBlack;
    private BottomBlockDialog.AddBlack addBlack;

    public RecortSecondDialog(Activity context,String userId,String chatId, boolean black,BottomBlockDialog.AddBlack addBlack) {
        this.context = context;
        user_id = userId;
        chat_id = chatId;
        isBlack = black;
        this.addBlack = addBlack;
        try {
            // Passing false makes the dialog ignore back presses and outside touches, so only the
            // two buttons close it. Any exception from setup is printed, and the dialog is left
            // unshown.
            init(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(boolean type) throws Exception {
        initDialog(context, null, R.layout.recort_second_layout, 0, true);
        title = mDialog.findViewById(R.id.xy);
        agree = mDialog.findViewById(R.id.agree);
        disagree = mDialog.findViewById(R.id.disagree);
        initListener();
        mDialog.setCancelable(type);
        mDialog.setCanceledOnTouchOutside(type);
        mDialog.show();
    }

    public void initListener() {
        agree.setOnClickListener(view -> {
            Map<String, String> map = new HashMap<>();
            // is_black carries the inverse of isBlack: isBlack true sends "0", and false sends
            // "1".
            map.put("is_black", isBlack?"0":"1");
            // A chat id of "0" is left out of the request entirely.
            if (!chat_id.equals("0")){
                map.put("chat_id", chat_id);
            }
            map.put("chat_userid", user_id);
            OKhttpRequest request=new OKhttpRequest(this);
            request.get(BaseResponse.class, "peibanchat_addOrRemoveBlack","peibanchat_addOrRemoveBlack",map);
            // The result is reported once the server has made the change; a failed request
            // reports nothing, so the caller keeps the state it shows.
            dismiss();
        });
        disagree.setOnClickListener(view -> {
                addBlack.result(false);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // The showing check makes a second dismiss, such as one that follows a button tap, do
        // nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void handleActionSuccess(String actionId, Object obj) {
        // actionId is not checked because each dialog sends only one request; isBlack true reports
        // false, and false reports true.
        addBlack.result(isBlack?false:true);
    }

    @Override
    public void handleActionError(String actionId, Object obj) {

    }
}
