/*
 * Dialog for typing a new tag name and sending it to the server. On success the tag is appended to
 * the user's cached tag list, announced over EventBus, and the dialog closes. The constructor
 * calls init, which builds the dialog from a layout, finds the views, wires listeners, shows it
 * and brings up the keyboard. Sure leads to createTag, and a loading indicator covers the request
 * until either callback runs.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.CreateTagModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CreateTagDialog extends BaseDialog {

    private Activity context;
    private TextView sure;
    private TextView cancel;
    private EditText editText;

    public CreateTagDialog(Activity context) {
        this.context = context;
        init();
    }

    public void init() {
        // The layout variant of initDialog creates mDialog, so every findViewById below depends on
        // this running first.
        initDialog(context, null, R.layout.create_tag_dialog_layout, 0, true);
        editText = mDialog.findViewById(R.id.editText);
        sure = mDialog.findViewById(R.id.sure);
        cancel = mDialog.findViewById(R.id.cancel);
        initListener();
        mDialog.show();
        Util.showKeyboard(500, editText);
    }

    public void initListener() {
        sure.setOnClickListener(view -> createTag());
        cancel.setOnClickListener(view -> dismiss());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming means input of only spaces, such as "   ", leaves sure disabled.
                sure.setEnabled(editText.getText().toString().trim().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void createTag() {
        final String title = editText.getText().toString().trim();
        // Sure's enabled state changes only after text edits, so this guard stops an empty name
        // from being sent if sure is tapped first.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("tag_name", title);
        // Both callbacks call dismissDialog to hide the loading indicator before handling the
        // result.
        new OKhttpRequest().get(CreateTagModel.class, "voiceduser_addOrUpdateUserTag", "voiceduser_addOrUpdateUserTag", map, new CallBack() {
            @Override
            public void fail(String action, Object object) {
                dismissDialog();
                ResultUtil.failToast(context, object);
            }

            @Override
            public void success(String action, Object object) {
                dismissDialog();
                CreateTagModel createTagModel = (CreateTagModel) object;
                // If the response lacks a name, the current field text is read again. That text
                // may differ from title if the user typed during the request.
                if (TextUtils.isEmpty(createTagModel.getTag_name())) {
                    createTagModel.setTag_name(editText.getText().toString().trim());
                }
                // The new tag is added to the cache only when the list already exists. Its id
                // comes from the response's data.
                if (UserInfo.getInstance().getUser_define_tag() != null) {
                    UserInfo.UserTag tag = new UserInfo.UserTag();
                    tag.setId(createTagModel.getData());
                    tag.setTag_name(createTagModel.getTag_name());
                    UserInfo.getInstance().getUser_define_tag().add(tag);
                }
                // The post comes after the cache update, so subscribers that read UserInfo already
                // see the new tag.
                EventBus.getDefault().post(createTagModel);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // The isShowing check keeps a repeated call, such as cancel after success, from dismissing
        // twice.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
