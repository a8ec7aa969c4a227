/*
 * Shows a bottom-sheet report dialog where the user picks one of eight reasons, may type an
 * explanation, and sends the report to the server. Each constructor stores one subject (a post id,
 * a channel id or a user id) and then calls init, which inflates the layout, collects the eight
 * label views in order, and registers click and text listeners before showing the dialog. Label
 * clicks go through setSelectTab to set related. The report button's sendReport checks related and
 * the text, then builds the request parameters from whichever subject was set.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportDialog extends BaseDialog implements View.OnClickListener {
    private ImageView close;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private TextView label6;
    private TextView label7;
    private TextView label8;
    private EditText editText;
    private TextView editNum;
    private TextView report;
    private int postId;
    private Activity context;
    private String content;
    /**
     * 0 means no reason has been picked yet; setSelectTab sets it to a value from 1 to 8 based on
     * the label position.
     */
    private int related = 0;
    private String user_id;
    private OKhttpRequest request;
    private Map<String, String> params;
    private List<TextView> textViewList;
    private String channel_id;

    public ReportDialog(Activity context, int postId) {
        this.context = context;
        this.postId = postId;
        // If init throws, the exception is only printed and the dialog is never shown; the other
        // two constructors behave the same way.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ReportDialog(Activity context, String channel_id) {
        this.context = context;
        this.channel_id = channel_id;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ReportDialog(String user_id, Activity context) {
        this.context = context;
        this.user_id = user_id;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        this.initDialog(context, null, R.layout.report_dialog_layout, 1, true);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(lp);
        close = mDialog.findViewById(R.id.close);
        label1 = mDialog.findViewById(R.id.label1);
        label2 = mDialog.findViewById(R.id.label2);
        label3 = mDialog.findViewById(R.id.label3);
        label4 = mDialog.findViewById(R.id.label4);
        label5 = mDialog.findViewById(R.id.label5);
        label6 = mDialog.findViewById(R.id.label6);
        label7 = mDialog.findViewById(R.id.label7);
        label8 = mDialog.findViewById(R.id.label8);
        editText = mDialog.findViewById(R.id.editText);
        editNum = mDialog.findViewById(R.id.editNum);
        report = mDialog.findViewById(R.id.report);
        // The list order must match label1 to label8, because setSelectTab uses the list index as
        // the position and derives related from it.
        textViewList = new ArrayList<>();
        textViewList.add(label1);
        textViewList.add(label2);
        textViewList.add(label3);
        textViewList.add(label4);
        textViewList.add(label5);
        textViewList.add(label6);
        textViewList.add(label7);
        textViewList.add(label8);
        initListener();
        mDialog.show();
    }

    public void initListener() throws Exception {
        label1.setOnClickListener(this);
        label2.setOnClickListener(this);
        label3.setOnClickListener(this);
        label4.setOnClickListener(this);
        label5.setOnClickListener(this);
        label6.setOnClickListener(this);
        label7.setOnClickListener(this);
        label8.setOnClickListener(this);
        report.setOnClickListener(this);
        close.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is the whole text's length, wherever the change was made.
                setNum(charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置字符数量
     */
    private void setNum(int num) {
        // The report button is highlighted once any text is typed, and the counter shows the
        // length over 20; for example, seven characters give "7/20".
        if (num > 0) {
            report.setSelected(true);
        }
        editNum.setText(num + "/20");
    }


    /**
     * 改变状态
     */
    private void setSelectTab(int position) {
        // Selects only the clicked label and clears the other seven.
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            textView.setSelected(position == i);
        }
        // Position is zero-based, so label3 (position 2) gives related 3 and highlights the report
        // button. Label8 (position 7) gives related 8 and leaves the button unhighlighted until
        // text is typed, because that reason needs a written explanation.
        related = position + 1;
        report.setSelected(related > 0 && related != 8);
    }

    /**
     * 提交数据
     */
    private void sendReport() {
        //举报内容
        content = editText.getText().toString().trim();
        // With no reason chosen, or with the eighth reason and empty text, a toast asks for input
        // and nothing is sent.
        if (related == 0) {
            ToastUtil.showShort("请先选择举报类型");
            return;
        }
        if (related == 8 && TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请先输入举报理由");
            return;
        }
        // The request and the map are created once and reused on later sends; clearing the map
        // drops keys left from a previous attempt.
        if (request == null) {
            request = new OKhttpRequest();
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        // postId stays 0 unless the post constructor set it, so only post reports send post_id.
        if (postId != 0) {
            params.put("post_id", postId + "");
        }
        if(!TextUtils.isEmpty(channel_id)){
            params.put("channel_id",channel_id);
        }
        // A reported user goes as channel_id, as the chat menu's user reports do.
        if(!TextUtils.isEmpty(user_id)){
            params.put("channel_id",user_id);
        }
        // content is added only when it is non-empty after trimming, so the text is optional for
        // reasons 1 to 7.
        params.put("related", related + "");
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // The dialog closes only on success; on failure it stays open and the user can press
        // report again.
        request.get(BaseResponse.class, "voicedpost_receive", "voicedpost_receive", params, new CallBack() {
            @Override
            public void success(String url, Object data) {
                try {

                    ToastUtil.showLong("举报成功");
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String url, Object data) {

            }
        });
    }

    @Override
    public void dismiss() {
        // Checking isShowing lets dismiss be called even when the dialog is already closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        // The labels map to positions 0 to 7, in the same order as textViewList.
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.label1:
                setSelectTab(0);
                break;
            case R.id.label2:
                setSelectTab(1);
                break;
            case R.id.label3:
                setSelectTab(2);
                break;
            case R.id.label4:
                setSelectTab(3);
                break;
            case R.id.label5:
                setSelectTab(4);
                break;
            case R.id.label6:
                setSelectTab(5);
                break;
            case R.id.label7:
                setSelectTab(6);
                break;
            case R.id.label8:
                setSelectTab(7);
                break;
            case R.id.report:
                sendReport();
                break;
        }
    }
}
