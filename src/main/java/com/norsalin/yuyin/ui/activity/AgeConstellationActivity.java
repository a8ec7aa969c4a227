package com.norsalin.yuyin.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.DataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.UserInfoTempModel;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.TimeUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Birthday step. The picked date shows the age and the constellation; saving sends both through
 * voiceduser_edit. Opened with a "date_of_birth" extra it edits the profile and reports back with
 * a DataModel; opened without it, it is an onboarding step and moves on to the next missing one.
 */
public class AgeConstellationActivity extends BaseActivity {

    private DatePicker datePicker;
    private TextView ageText;
    private TextView constellationText;
    private TextView nextStep;
    /**
     * True when opened from the profile editor, which passes the current date.
     */
    private boolean isEdit;
    private String birthday;
    private String astro;
    private int age;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_age_constellation);
        isEdit = getIntent().hasExtra("date_of_birth");
        TitleBuilder titleBuilder = new TitleBuilder(this).isImmersive(true).setTitle(R.string.ui_age_constellation_title);
        // The onboarding step cannot be left, so it shows no back icon.
        if (isEdit) {
            titleBuilder.setLeftIcoShow().setLeftIcoColor(R.color.home_title_color);
        }
        datePicker = findViewById(R.id.datePicker);
        ageText = findViewById(R.id.ageText);
        constellationText = findViewById(R.id.constellationText);
        nextStep = findViewById(R.id.nextStep);
    }

    @Override
    public void initData() {
        Calendar now = Calendar.getInstance();
        datePicker.setMaxDate(now.getTimeInMillis());
        // Starts from the current birthday when it parses as yyyy-MM-dd, else from 2000-01-01.
        String current = isEdit ? getIntent().getStringExtra("date_of_birth") : UserInfo.getInstance().getBirthday();
        int year = 2000, month = 0, day = 1;
        if (!TextUtils.isEmpty(current)) {
            try {
                String[] parts = current.split("-");
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        datePicker.init(year, month, day, (view, y, m, d) -> setDate(y, m, d));
        setDate(year, month, day);
    }

    @Override
    public void initListener() {
        nextStep.setOnClickListener(this);
    }

    /**
     * @param month 0-based, as DatePicker gives it
     */
    private void setDate(int year, int month, int day) {
        birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        age = TimeUtil.getAgeFromBirthTime(birthday);
        astro = getConstellation(month + 1, day);
        ageText.setText(String.format(getString(R.string.select_age), age));
        constellationText.setText(astro);
    }

    /**
     * Each month holds two signs; the day in CHANGE_DAYS is the first day of the later one.
     * For example March 20 is Pisces and March 21 Aries.
     */
    private static final int[] CHANGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private String getConstellation(int month, int day) {
        String[] names = getResources().getStringArray(R.array.ui_constellation_names);
        return day < CHANGE_DAYS[month - 1] ? names[month - 1] : names[month];
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextStep) {
            showLoadingDialog();
            Map<String, String> params = new HashMap<>();
            params.put("birthday", birthday);
            params.put("astro", astro);
            new OKhttpRequest(this).post("voiceduser_edit", "voiceduser_edit", params);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        if (action.equals("voiceduser_edit")) {
            // The saved profile is read back, so the cached user gets the birthday, age and
            // constellation as the server keeps them.
            new OKhttpRequest(this).get(UserInfoTempModel.class, "voiceduser_getPeibanInfo", "voiceduser_getPeibanInfo", null);
        } else if (action.equals("voiceduser_getPeibanInfo")) {
            ((UserInfoTempModel) result).getData().commit();
            next();
        }
    }

    /**
     * The edit is reported back to the profile editor, or onboarding goes on to the next missing
     * step: nickname, then avatar, then the main screen.
     */
    private void next() {
        dismissDialog();
        if (isEdit) {
            DataModel dataModel = new DataModel();
            dataModel.setEditItem("date_of_birth");
            dataModel.setDateOfBirth(birthday);
            dataModel.setAge(age);
            dataModel.setConstellation(astro);
            EventBus.getDefault().post(dataModel);
            setResult(Activity.RESULT_OK);
        } else if (!UserInfo.getInstance().getIs_modify_nickname()) {
            ActivityUtils.toCommon(this, FillInTheNicknameActivity.class);
        } else if (UserInfo.getInstance().getPic_list() == null || UserInfo.getInstance().getPic_list().size() == 0) {
            ActivityUtils.toCommon(this, FillInTheAvatarActivity.class);
        } else {
            ActivityUtils.toMainActivity(this);
        }
        finish();
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        if (action.equals("voiceduser_getPeibanInfo")) {
            // The birthday is saved already; only the cached copy stays old until the next load.
            next();
            return;
        }
        dismissDialog();
        ResultUtil.failToast(this, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During onboarding back and home are consumed, so this step cannot be skipped.
        if (!isEdit && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
