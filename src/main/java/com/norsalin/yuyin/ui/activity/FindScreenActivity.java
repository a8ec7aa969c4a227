/*
 * Edits the discovery filter: age range, maximum distance and gender. initData loads the saved
 * values from UserInfo into the seek bars and gender buttons. The listeners keep minAge, maxAge,
 * distance and gender in step with the controls. The title's confirm button posts all four values
 * as voiceduser_edit. On success they are written back to UserInfo, committed, and REFRESH is
 * posted on EventBus before the screen closes. On error the dialog closes and the choices stay on
 * screen.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.RefreshFindListEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.DrawableCenterTextView;
import com.norsalin.yuyin.view.TwoWayChoiceSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 探索筛选
 */
public class FindScreenActivity extends BaseActivity {
    /* 年龄段文字 */
    @BindView(R.id.ageSection)
    TextView ageSection;
    /* 最高距离 */
    @BindView(R.id.distanceSection)
    TextView distanceSection;
    /* 双向seekbar */
    @BindView(R.id.ageBar)
    TwoWayChoiceSeekBar ageBar;
    /* 单向seekBar */
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /* 男 */
    @BindView(R.id.man)
    DrawableCenterTextView man;
    /* 女 */
    @BindView(R.id.woman)
    DrawableCenterTextView woman;
    /* 全部 */
    @BindView(R.id.all)
    DrawableCenterTextView all;
    /* 性别 */
    private List<TextView> textViewList;
    /* 选择年龄段 */
    private int minAge, maxAge;
    /* 距离 */
    private int distance;
    /* 性别 */
    private int gender;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_find_screen);
        new TitleBuilder(this).isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.find_screen)
                .setRightShow(true)
                .setRightTextMargin(20)
                .setRightText(R.string.sure)
                .setRightTextBg(R.drawable.save_tag_btn_bg)
                .setRightTextPadding(Util.dp2px(this, 17), Util.dp2px(this, 17), Util.dp2px(this, 8), Util.dp2px(this, 8));
    }

    @Override
    public void initData() {
        textViewList = new ArrayList<>();
        textViewList.add(man);
        textViewList.add(woman);
        textViewList.add(all);
        // The age bar's upper limit is 60.
        ageBar.setMax(60);
        ageBar.setMinValue(UserInfo.getInstance().getCondition_age_start());
        ageBar.setMaxValue(UserInfo.getInstance().getCondition_age_end());
        // The label and fields are filled from the values read back from the bar, not straight
        // from UserInfo.
        setAgeSection(ageBar.getMinValue(), ageBar.getMaxValue());

        // A stored distance of 0 means no limit and puts the bar at 100. Other values are metres
        // divided by 1000 with integer division, so 50000 becomes 50 and 1500 becomes 1.
        seekBar.setProgress(UserInfo.getInstance().getCondition_distance() == 0 ? 100 : UserInfo.getInstance().getCondition_distance() / 1000);
        setDistanceSection(seekBar.getProgress());

        // Maps the stored gender code to a button index: 0 selects all (2), 1 selects man (0), and
        // any other code selects woman (1).
        int selectedPosition = 1;
        if (UserInfo.getInstance().getCondition_gender() == 0) {
            selectedPosition = 2;
        } else if (UserInfo.getInstance().getCondition_gender() == 1) {
            selectedPosition = 0;
        }
        setSelectGender(selectedPosition);
    }

    @Override
    public void initListener() {
        /* 年龄段 */
        ageBar.setCallBack(new TwoWayChoiceSeekBar.RangeCallBack() {
            @Override
            public void onEndTouch(float min, float max) {
                super.onEndTouch(min, max);
                setAgeSection((int) min, (int) max);
            }
        });
        /* 距离 */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including the setProgress call in initData, so
                // distance always follows the bar.
                setDistanceSection(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 设置年龄段选择
     */
    private void setAgeSection(int min, int max) {
        minAge = min;
        maxAge = max;
        ageSection.setText(String.format(getResources().getString(R.string.age_section), min, max));
    }

    /**
     * 设置距离选择
     */
    private void setDistanceSection(int distance) {
        this.distance = distance;
        MLog.d("setDistanceSection", "distance=" + distance);
        // Both ends of the bar show "不限"; 0 and 100 are both sent as 0 by setRule.
        if (distance == 0 || distance == 100) {
            distanceSection.setText("不限");
        } else {
            distanceSection.setText(String.format(getResources().getString(R.string.distance_section), distance));
        }
    }

    @OnClick({R.id.man, R.id.woman, R.id.all, R.id.title_rightText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.man:
                setSelectGender(0);
                break;
            case R.id.woman:
                setSelectGender(1);
                break;
            case R.id.all:
                setSelectGender(2);
                break;
            case R.id.title_rightText:
                setRule();
                break;
        }
    }

    /**
     * 选择性别
     */
    private void setSelectGender(int position) {
        // Button index to server code: all (2) is sent as 0, woman (1) as 2 and man (0) as 1. This
        // is the reverse of the mapping in initData.
        if (position == 2) {
            gender = 0;
        } else if (position == 1) {
            gender = 2;
        } else {
            gender = 1;
        }
        // Only the chosen button is marked selected, and all the others are cleared.
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setSelected(i == position);
        }
    }

    /**
     * 确定修改规则
     */
    private void setRule() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        // Each value is turned into a string through the R.string.age format with one integer
        // argument.
        params.put("condition_age_start", String.format(getString(R.string.age), minAge));
        params.put("condition_age_end", String.format(getString(R.string.age), maxAge));
        // The value 100 is sent as 0 (no limit). Other values are sent in metres, as the local copy
        // saved on success.
        params.put("condition_distance", String.format(getString(R.string.age), distance == 100 ? 0 : distance * 1000));
        params.put("condition_gender", String.format(getString(R.string.age), gender));
        // Each confirm tap makes a new request object.
        OKhttpRequest request = new OKhttpRequest(this);
        request.post(BaseResponse.class, "voiceduser_edit", "voiceduser_edit", params);
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        if (action.equals("voiceduser_edit")) {
            UserInfo.getInstance().setCondition_age_start(minAge);
            UserInfo.getInstance().setCondition_age_end(maxAge);
            // Uses the same conversion as the request, so 30 becomes 30000 and 100 becomes 0.
            UserInfo.getInstance().setCondition_distance(distance == 100 ? 0 : distance * 1000);
            UserInfo.getInstance().setCondition_gender(gender);
            UserInfo.getInstance().commit();
            // Tells subscribers to reload the discovery list with the new filter.
            EventBus.getDefault().post(RefreshFindListEnum.REFRESH);
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        // Only the dialog is closed; the screen stays open with the choices, so the user can
        // confirm again.
        dismissDialog();
    }
}
