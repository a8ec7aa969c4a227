/*
 * Lets the user pick a gender, sends it to the server, then opens the next setup screen based on
 * which profile data UserInfo still lacks. Tapping the woman or man row sets gender to 2 or 1 and
 * disables that row while re-enabling the other. nextStep refuses while gender is still 0 and
 * otherwise posts it through OKhttpRequest. The reply comes back in handleActionSuccess, which
 * checks its "voiceduser_edit" type before routing. Back and Home key events are consumed, so this
 * screen is not left by those keys.
 */
package com.norsalin.yuyin.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GenderSelectionActivity extends BaseActivity {

    @BindView(R.id.woman)
    LinearLayout woman;
    @BindView(R.id.man)
    LinearLayout man;
    @BindView(R.id.nextStep)
    TextView nextStep;
    /**
     * 0 means no choice has been made yet, which nextStep rejects with a toast; the man row sets 1
     * and the woman row sets 2.
     */
    private int gender = 0;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_gender_selection);
        new TitleBuilder(this)
                .isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.gender_selection);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.woman, R.id.man, R.id.nextStep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.woman:
                gender = 2;
                // Exactly one of the two rows is disabled after any tap, and the disabled row is
                // the current choice.
                woman.setEnabled(false);
                man.setEnabled(true);
                break;
            case R.id.man:
                gender = 1;
                woman.setEnabled(true);
                man.setEnabled(false);
                break;
            case R.id.nextStep:
                if (gender == 0) {
                    ToastUtil.showShort(R.string.please_select_gender);
                } else {
                    editGender();
                }
                break;
        }
    }

    private void editGender() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // The int is sent as its decimal text, so choosing woman sends "2".
        params.put("gender", gender + "");
        // The second argument is the same literal that handleActionSuccess compares its type
        // against before routing.
        new OKhttpRequest(this).post("voiceduser_edit", "voiceduser_edit", params);
    }

    @Override
    public void handleActionSuccess(String type, Object result) {
        super.handleActionSuccess(type, result);
        // Closes the loading dialog opened in editGender before any navigation starts.
        dismissDialog();
        if (type.equals("voiceduser_edit")) {
            // The first missing step wins. An empty birthday or astro goes to
            // AgeConstellationActivity; otherwise a false nickname flag goes to
            // FillInTheNicknameActivity; otherwise an empty picture list goes to
            // FillInTheAvatarActivity; only then does the user reach the main screen. For example,
            // a user with birthday, astro and nickname set but no pictures lands on the avatar
            // screen.
            if (TextUtils.isEmpty(UserInfo.getInstance().getBirthday()) || TextUtils.isEmpty(UserInfo.getInstance().getAstro())) {
                MLog.d("toMainActivity", "修改生日");
                ActivityUtils.toCommon(this, AgeConstellationActivity.class);
            } else {
                if (!UserInfo.getInstance().getIs_modify_nickname()) {
                    MLog.d("toMainActivity", "填写昵称");
                    ActivityUtils.toCommon(this, FillInTheNicknameActivity.class);
                } else {
                    if (UserInfo.getInstance().getPic_list().size() == 0) {
                        MLog.d("toMainActivity", "上传头像");
                        ActivityUtils.toCommon(this, FillInTheAvatarActivity.class);
                    } else {
                        MLog.d("toMainActivity", "去主页");
                        ActivityUtils.toMainActivity(this);
                    }
                }
            }
        }
    }

    @Override
    public void handleActionError(String type, Object result) {
        super.handleActionError(type, result);
        // On failure the gender field keeps its value, so tapping nextStep again resends the same
        // choice.
        dismissDialog();
        ResultUtil.failToast(this, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key event, so the base class never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
