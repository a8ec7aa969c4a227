/*
 * Shows the user's own real-person verification card: avatar, a verified badge, a status text and
 * a five-column grid of verified users fetched from the server. init registers with EventBus,
 * positions the badge, fills the header from UserInfo, sets up the grid and requests its data
 * before showing. For an unverified user, the button asks for camera permission on API 23 and
 * later, or goes straight to initSDK. initSDK closes this dialog, initialises the CLLC SDK and
 * then starts LivenessActivity2 for a result. An AuthEnum event received on the bus also runs
 * initSDK.
 */
package com.norsalin.yuyin.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chuanglan.cllc.CLLCSDKManager;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.enumeration.AuthEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.ui.activity.LivenessActivity2;
import com.norsalin.yuyin.ui.adapter.RealUserAdapter;
import com.norsalin.yuyin.ui.model.FindDataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.SpacesItemDecoration;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.utils.realname.CommonUtils;
import com.norsalin.yuyin.utils.realname.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class MeDialog extends BaseDialog {
    private ImageView head, isAuth;
    private TextView name, IKnow;
    private Activity context;
    private RecyclerView recyclerView;
    private RealUserAdapter adapter;
    /**
     * Backing list shared with the adapter; getData appends to it and then notifies the adapter.
     */
    private List<FindDataModel.DataBean> list;

    public MeDialog(Activity activity) {
        this.context = activity;
        init();
    }

    public void init() {
        initDialog(context, null, R.layout.me_dialog_layout, 1, true);
        // Registered here and unregistered in dismiss, so toAuth receives AuthEnum events only
        // from init until dismiss.
        EventBus.getDefault().register(this);
        mDialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        name = mDialog.findViewById(R.id.name);
        head = mDialog.findViewById(R.id.head);
        IKnow = mDialog.findViewById(R.id.IKnow);
        isAuth = mDialog.findViewById(R.id.isAuth);
        recyclerView = mDialog.findViewById(R.id.recyclerView);

        // Places the badge 25dp right of screen centre and 82dp from the top. For example, a
        // 1080px-wide device at 3x density gives 540 + 75 = 615px left margin.
        int leftMargins = BaseActivity.deviceWidth / 2 + Util.dp2px(context, 25);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) isAuth.getLayoutParams();
        layoutParams.setMargins(leftMargins, Util.dp2px(context, 82), 0, 0);
        isAuth.setLayoutParams(layoutParams);

        setData();
        initRecyclerView();
        getData();
        mDialog.show();
    }

    private void setData() {
        GlideUtils.loadImg(head, UserInfo.getInstance().getUser_avatar());
        // A zhenrenrz value of 1 is treated as verified; any other value, including 0, takes the
        // certification branch.
        if (UserInfo.getInstance().getZhenrenrz() == 1) {//已经认证过了
            isAuth.setSelected(true);
            name.setText(R.string.ready_authentication_head);
            IKnow.setText(R.string.i_know);
            IKnow.setOnClickListener(view -> dismiss());
        } else {
            isAuth.setSelected(false);
            name.setText(R.string.auth_get_privilege);
            IKnow.setText(R.string.immediate_certification);
            IKnow.setOnClickListener(view -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The permission result is delivered to the host activity with request code 0,
                    // not to this dialog.
                    context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    initSDK();
                }
            });
        }
    }

    private void initRecyclerView() {
        list = new ArrayList<>();
        adapter = new RealUserAdapter(R.layout.authenticated_user_item_layout, list);
        // Five columns match the pageSize of 5 requested in getData, so the fetched users fill one
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.addItemDecoration(new SpacesItemDecoration(Util.dp2px(context, 7)));
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        Map<String, String> mParams = new HashMap<>();
        OKhttpRequest request = new OKhttpRequest();
        // The same page format string is applied to each numeric value: page 1, zhenrenrz 1 and
        // pageSize 5.
        mParams.put("page", String.format(context.getString(R.string.page), 1));
        mParams.put("zhenrenrz", String.format(context.getString(R.string.page), 1));
        mParams.put("pageSize", String.format(context.getString(R.string.page), 5));
        request.get(FindDataModel.class, "voiceduser_getRecommand", "voiceduser_getRecommand", mParams, new CallBack() {
            @Override
            public void success(String url, Object o) {
                FindDataModel findDataModel = (FindDataModel) o;
                // Null or empty data leaves the grid empty. The fail callback is also empty, so
                // request errors show nothing.
                if (findDataModel.getData() == null || findDataModel.getData().size() == 0) {
                    return;
                }
                list.addAll(findDataModel.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String url, Object o) {

            }
        });
    }

    private void initSDK() {
        // dismiss also unregisters from EventBus, so once verification starts, no further AuthEnum
        // events reach this instance.
        dismiss();
        showLoadingDialog();
        // The callback hides the loading dialog first. Result code 1000 proceeds to startLiveness;
        // any other code shows a toast, and this dialog stays closed.
        CLLCSDKManager.getInstance().init(context, "YOUR_APP_ID", "YOUR_APP_KEY", (code, desc) -> {
            dismissDialog();
            if (code == 1000) {
                startLiveness();
            } else {
                ToastUtil.showShort("SDK初始化失败");
            }
        });

    }

    private void startLiveness() {
        try {
            Bundle bundle = new Bundle();
            // Options come from SpUtils preferences, with the fixed values in getOutputType,
            // getComplexity and getDefaultSequenceList supplied alongside.
            bundle.putString("outType", getOutputType());
            bundle.putString("com.linkface.liveness.motionSequence", getActionSequence());
            bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(context));
            bundle.putString("complexity", getComplexity());
            bundle.putBoolean("isHack", SpUtils.getHackState(context));
            Intent intent = new Intent(context, LivenessActivity2.class).putExtras(bundle);
            // Request code 100 routes the liveness result to the host activity's onActivityResult.
            // Any exception while building or starting the intent is printed and swallowed.
            context.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取动作顺序值*/
    private String getActionSequence() {
        String actionSequence = SpUtils.getActionSequence(context);
        if (TextUtils.isEmpty(actionSequence)) {
            // With no stored sequence, the four default actions are combined by CommonUtils.
            actionSequence = CommonUtils.getActionSequence(getDefaultSequenceList());
        }
        return actionSequence;
    }

    /*输出类型*/
    private String getOutputType() {
        return SpUtils.getOutputType(context, "multiImg");
    }

    /*难度*/
    private String getComplexity() {
        return SpUtils.getComplexity(context, "normal");
    }

    // 默认动作顺序
    private List<String> getDefaultSequenceList() {
        List<String> list = new ArrayList<>();
        list.add("BLINK");
        list.add("MOUTH");
        list.add("NOD");
        list.add("YAW");
        return list;
    }

    /**
     * Delivered on the main thread, so initSDK can show its loading dialog directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toAuth(AuthEnum a) {
        initSDK();
    }

    public void dismiss() {
        // Unregistering comes before the isShowing check, so it runs even if the window is already
        // closed.
        EventBus.getDefault().unregister(this);
        if (mDialog.isShowing())
            mDialog.dismiss();
    }
}
