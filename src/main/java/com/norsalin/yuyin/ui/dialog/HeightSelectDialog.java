/*
 * Shows a wheel picker for either height (0 to 299 with the cm suffix) or weight (0 to 199 with
 * the kg suffix) and saves the chosen value. The constructor runs init, which builds and shows the
 * dialog, wires the close and confirm buttons, and then fills the wheel. Confirming strips the
 * unit and sends a voiceduser_edit request only if the value differs from the one passed in. On
 * success it writes the value into UserInfo and posts a DataModel on EventBus before closing.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.DataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ResultUtil;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 身高体重选择
 */

public class HeightSelectDialog extends BaseDialog {
    //是否是身高
    private boolean isHeight;
    private ImageView close, sure;
    private WheelView<String> wheelView;
    private Activity context;
    /**
     * Value passed in by the caller. When it is 0, the wheel opens on a default value, but the
     * confirm comparison still uses this raw value.
     */
    private int number;

    public HeightSelectDialog(Activity activity, boolean isHeight, int number) {
        this.context = activity;
        this.isHeight = isHeight;
        this.number = number;
        init();
    }

    public void init() {
        initDialog(context, null, R.layout.height_select_dialog_layout, 1, true);
        // The flag is OR-ed into the existing window attributes, so the background behind the
        // dialog is dimmed without clearing other flags.
        mDialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wheelView = mDialog.findViewById(R.id.wheelView);
        close = mDialog.findViewById(R.id.close);
        sure = mDialog.findViewById(R.id.sure);
        initListener();
        mDialog.show();
        addHeight();
    }

    private void initListener() {
        close.setOnClickListener(view -> dismiss());
        sure.setOnClickListener(view -> setHeightAndWeight());
    }

    private void addHeight() {
        List<String> list = new ArrayList<>();
        // Item i holds value i, so list position and value coincide and setSelectedItemPosition
        // can take the value directly.
        for (int i = 0; i < (isHeight ? 300 : 200); i++) {
            list.add(i + (isHeight ? context.getString(R.string.cm_text) : context.getString(R.string.kg_text)));
        }
        wheelView.setData(list);
        wheelView.setVisibleItems(7);
        int number = this.number;
        // Example: a user with no stored height (number 0) opens on position 170, showing 170 plus
        // the cm suffix; weight defaults to 60.
        if (number == 0) {
            number = isHeight ? 170 : 60;
        }
        wheelView.setSelectedItemPosition(number);
        wheelView.setTypeface(Typeface.DEFAULT_BOLD);
        wheelView.setLineSpacing(15, true);
        wheelView.setTextBoundaryMargin(14, true);
        wheelView.setSelectedItemTextColor(context.getResources().getColor(R.color.home_title_color));
        wheelView.setNormalItemTextColor(context.getResources().getColor(R.color.fans_information_color));
        wheelView.setTextSize(16, true);
    }

    private void setHeightAndWeight() {
        Map<String, String> map = new ArrayMap<>();
        OKhttpRequest oKhttpRequest = new OKhttpRequest();
        String unit = isHeight ? "cm" : "kg";
        // Only the literal cm or kg is removed, so Integer.parseInt below throws
        // NumberFormatException if any other characters remain in the item text.
        String heightOrWeight = wheelView.getSelectedItemData().replace(unit, "");
        if (isHeight) {
            map.put("height", heightOrWeight);
        } else {
            map.put("weight", heightOrWeight);
        }
        int editNumber = Integer.parseInt(heightOrWeight);
        // Example: number 0 and an untouched wheel at 170 give 170 != 0, so the request is still
        // sent. Only picking exactly the passed-in value skips the network and just closes.
        if (editNumber != number)
            oKhttpRequest.get(BaseResponse.class, "voiceduser_edit", "voiceduser_edit", map, new CallBack() {
                @Override
                public void success(String url, Object o) {
                    // UserInfo and subscribers change only after the server accepts the edit. On
                    // failure a toast is shown and the dialog stays open.
                    HeightSelectDialog.this.editNumber(editNumber);
                }

                @Override
                public void fail(String url, Object o) {
                    ResultUtil.failToast(HeightSelectDialog.this.context, o);
                }
            });
        else {
            dismiss();
        }
    }

    /**
     * Both height and weight carry value, and editItem tells subscribers which one counts. UserInfo is
     * committed before the post, so subscribers read the new value.
     */
    private void editNumber(int value) {
        DataModel modelRefresh = new DataModel();
        modelRefresh.setEditItem(isHeight ? "height" : "weight");
        modelRefresh.setHeight(value);
        modelRefresh.setWeight(value);
        if (isHeight) {
            UserInfo.getInstance().setHeight(value);
        } else {
            UserInfo.getInstance().setWeight(value);
        }
        UserInfo.getInstance().commit();
        EventBus.getDefault().post(modelRefresh);
        dismiss();
    }


    /**
     * Guarded by isShowing, so calling it after the window has closed does nothing.
     */
    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }
}
