/*
 * Asks for a nickname and sends it to the server, then moves to the avatar step or the main
 * screen. The next button and the keyboard's next action both call editContent, which trims the
 * text and sends it with editData only if it is not empty. On success the name is stored in
 * UserInfo. The avatar screen opens when the user has no pictures, otherwise the main screen does.
 * A keyboard listener moves the button up while the soft keyboard is shown. Back and home are
 * swallowed.
 */
package com.norsalin.yuyin.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.live.util.SoftKeyBoardListener;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 补充昵称
 */
public class FillInTheNicknameActivity extends BaseActivity {
    /* 输入框 */
    @BindView(R.id.editText)
    EditText editText;
    /* 下一步 */
    @BindView(R.id.nextStep)
    TextView nextStep;
    /* 根布局 */
    @BindView(R.id.activityRootView)
    LinearLayout activityRootView;
    /* 屏幕高度 */
    private int screenHeight = 0;
    /* 软件盘弹起后所占高度阀值 */
    private int keyHeight = 0;
    /* 编辑的内容 */
    private String editContent;
    /**
     * Reused across attempts; nick_name is overwritten on each send.
     */
    private Map<String, String> params;
    private OKhttpRequest request;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_fill_in_the_nickname);
        new TitleBuilder(this).setLeftIcoShow()
                .isImmersive(true)
                .setTitle(R.string.please_write_nickname);
    }

    @Override
    public void initData() {
        // One third of deviceHeight, which comes from the base activity.
        keyHeight = deviceHeight / 3;
    }

    @Override
    public void initListener() {
        // When the keyboard opens, the button's bottom margin grows to 270dp so it stays above it.
        // The change is posted to the button's message queue. When the keyboard hides, the margin
        // is set back to 90dp at once.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 键盘弹起
                nextStep.post(() -> {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextStep.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, Util.dp2px(FillInTheNicknameActivity.this, 270));
                    nextStep.setLayoutParams(layoutParams);
                });
            }

            @Override
            public void keyBoardHide(int height) {
                // 键盘隐藏
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nextStep.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, Util.dp2px(FillInTheNicknameActivity.this, 90));
                nextStep.setLayoutParams(layoutParams);
            }
        });
        // The keyboard's next action runs the same check as tapping the button. Returning true
        // consumes it, and any other action returns false so default handling applies.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                //点击了键盘下一步按钮
                editContent();
                return true;
            }
            return false;
        });
    }

    private void editContent() {
        // Trimmed first, so input of only spaces becomes empty and shows the toast.
        editContent = editText.getText().toString().trim();
        if (TextUtils.isEmpty(editContent)) {
            ToastUtil.showShort(R.string.nickname_cannot_be_empty);
            return;
        }
        editData();
    }

    /**
     * 修改昵称
     */
    private void editData() {
        showLoadingDialog();
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("nick_name", editContent);
        // Unlike the other edit calls here, this one passes no response class. The action key
        // "voiceduser_edit" is what handleActionSuccess matches.
        request.post("voiceduser_edit", "voiceduser_edit", params);
    }

    @OnClick(R.id.nextStep)
    public void onViewClicked() {
        editContent();
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        if (action.equals("voiceduser_edit")) {
            // Stores the value that was last sent, held in editContent.
            UserInfo.getInstance().setUsername(editContent);
            // A null or empty picture list sends the user to the avatar step; otherwise the main
            // screen opens.
            if (UserInfo.getInstance().getPic_list() == null || UserInfo.getInstance().getPic_list().size() == 0) {
                ActivityUtils.toCommon(this, FillInTheAvatarActivity.class);
            } else {
                ActivityUtils.toMainActivity(this);
            }
            // Finishing keeps the nickname step out of the back stack.
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        // The dialog is closed before the failure toast, so the user can edit and try again.
        dismissDialog();
        ResultUtil.failToast(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and home keeps the user on this step until the nickname is saved.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
