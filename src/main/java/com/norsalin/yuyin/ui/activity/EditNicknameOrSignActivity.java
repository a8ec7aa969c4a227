/*
 * Edits one text profile item picked by the intent's "type" extra: 1 is the nickname, 2 the intro
 * and any other value the WeChat number. initLayout reads the extras and builds the title bar,
 * initData sets the hint and a character counter, and a text watcher keeps that counter current
 * while typing. Tapping the title's right text posts the trimmed text to "voiceduser_edit" only
 * when it is non-empty and differs from the "content" extra. On success handleActionSuccess writes
 * the value into UserInfo, commits it, broadcasts a DataModel over EventBus, returns RESULT_OK and
 * finishes.
 */
package com.norsalin.yuyin.ui.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.DataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditNicknameOrSignActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.inputHint)
    TextView inputHint;
    @BindView(R.id.inputNum)
    TextView inputNum;

    private boolean isNickName;
    private String content;
    /**
     * Trimmed character count shown by the counter; it starts at 0 because the field is not
     * prefilled with the old content.
     */
    private int number;
    /**
     * Created on first save and reused; since type is fixed for the activity, it only ever holds
     * one key.
     */
    private Map<String,String> params;
    private String editContent;
    private OKhttpRequest request;
    private int type;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_edit_nickname_or_sign);
        isNickName = getIntent().getBooleanExtra("is_nickname", true);
        content = getIntent().getStringExtra("content");
        // With no "type" extra the screen behaves as the nickname editor.
        type = getIntent().getIntExtra("type",1);
        // The title uses the same choice as the rest of the class: 1 and 2 have their own titles,
        // anything else falls to the WeChat title.
        new TitleBuilder(this)
                .isImmersive(true)
                .setTitle(type==1?R.string.editing_nickname:type==2?R.string.sign:R.string.we_chat_number)
                .setRightText(R.string.sure)
                .setRightTextBg(R.drawable.save_tag_btn_bg)
                .setRightTextMargin(16)
                .setRightTextPadding(Util.dp2px(this,17.0F),Util.dp2px(this,17.0F),Util.dp2px(this,7.0F),Util.dp2px(this,7.0F))
        ;
    }

    @Override
    public void initData() {
        setInputNumText();
        changeType();
        Util.showKeyboard(500,editText);
    }

    @Override
    public void initListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so typing "  ab " shows 2; clearing via del also fires
                // this and resets the counter to 0.
                number = editText.getText().toString().trim().length();
                setInputNumText();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setInputNumText(){
        inputNum.setText(String.format(getResources().getString(R.string.input_num_hint),number));
    }

    private void changeType(){
        // A type outside 1 to 3 keeps the layout's own hint and leaves inputHint visible.
        switch (type){
            case 1://编辑昵称
                editText.setHint(R.string.please_input_nickname);
                break;
            case 2://编辑个人介绍(个人简介)
                // INVISIBLE rather than GONE keeps the space inputHint takes, so the layout does
                // not shift.
                inputHint.setVisibility(View.INVISIBLE);
                editText.setHint(R.string.please_input_sign);
                break;
            case 3://编辑微信号
                inputHint.setVisibility(View.INVISIBLE);
                editText.setHint(R.string.please_input_we_chat);
                break;
        }
    }

    @OnClick({R.id.title_rightText, R.id.del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.del://清空输入框
                editText.setText("");
                break;
            case R.id.title_rightText://修改
                editContent();
                break;
        }
    }

    private void editContent(){
        editContent = editText.getText().toString().trim();
        if (TextUtils.isEmpty(editContent)){
            ToastUtil.showShort(type == 1 ? R.string.nickname_cannot_be_empty :
                    type == 2 ? R.string.please_input_sign :R.string.please_input_we_chat);
        }else if (!editContent.equals(content)){
            editData();
        }
    }

    private void editData(){
        if (request == null) request = new OKhttpRequest(this);
        if (params == null) params = new HashMap<>();
        // Field key mirrors type: "nick_name" for 1, "intro" for 2, "wechat" otherwise.
        params.put(type == 1 ? "nick_name" : type == 2 ? "intro" :"wechat", editContent);
        // The action name must match the check in handleActionSuccess, or a successful save is
        // never applied locally.
        request.post("voiceduser_edit", "voiceduser_edit", params);
    }

    @Override
    public void handleActionSuccess(String action, Object obj) {
        super.handleActionSuccess(action, obj);
        if (action.equals("voiceduser_edit")) {
            if (type == 1){
                UserInfo.getInstance().setUsername(editContent);
            }else if (type ==2){
                UserInfo.getInstance().setIntro(editContent);
            }else if (type ==3){
                UserInfo.getInstance().setWechat(editContent);
            }
            // Committed only after the one matching setter ran; for a type outside 1 to 3 nothing
            // is set yet commit still runs.
            UserInfo.getInstance().commit();
            DataModel dataModel = new DataModel();
            // All three value fields get the same text, so receivers must read the edit item to
            // know which one changed.
            dataModel.setEditItem(type == 1?"nickname":type ==2?"sign":"wechat");
            dataModel.setNickName(editContent);
            dataModel.setSign(editContent);
            dataModel.setWeChatNumber(editContent);
            EventBus.getDefault().post(dataModel);
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object errorMsg) {
        super.handleActionError(action, errorMsg);
    }
}
