/*
 * Shows the user's available tags in a TagFlowLayout, lets the user pick up to ten of them, and
 * saves the selection to the server. Tags come from the shared UserInfo singleton: the default
 * tags first, then the user-defined ones. The "content" intent extra pre-selects the entries whose
 * text matches. New tags arrive as CreateTagModel events over EventBus and are appended to the
 * list. Saving posts the selected tags as JSON under the action "voiceduser_edit". On success,
 * handleActionSuccess joins the selection with "、", broadcasts it in a DataModel, stores it in
 * UserInfo and closes the screen.
 */
package com.norsalin.yuyin.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.dialog.CreateTagDialog;
import com.norsalin.yuyin.ui.model.CreateTagModel;
import com.norsalin.yuyin.ui.model.DataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalTagsActivity extends BaseActivity {

    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.createTagBtn)
    TextView createTagBtn;

    private OKhttpRequest request;
    /**
     * Positions reported by the flow layout index into this list, so entries are only appended,
     * never reordered or removed, while the screen is open.
     */
    private List<String> tagList;
    private TagAdapter tagAdapter;
    /**
     * Created on the first save and reused afterwards; each save overwrites the same "tags" key.
     */
    private Map<String, String> params;

    /**
     * Used for the layout's selection cap, the limit toast and the formatted hint text.
     */
    private final int maxSelect = 10;

    /**
     * Previously saved tags as one joined string; may be null or empty, in which case nothing
     * starts selected.
     */
    private String tagContent;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_personal_tags);
        new TitleBuilder(this)
                .setLeftIcoShow()
                .setTitle(R.string.personal_tag)
                .setLeftIcoColor(R.color.home_title_color)

                .setRightText(R.string.save)
                .setRightTextColor(R.color.home_title_color)
                .setRightTextBg(R.drawable.save_tag_btn_bg)
                .setRightTextSize(R.dimen.twelve_sp)
                .setRightTextMargin(16)
                .setRightTextPadding(Util.dp2px(this,17),Util.dp2px(this,17),Util.dp2px(this,8),Util.dp2px(this,8))
                .isImmersive(true);
    }

    @Override
    public void initData() {
        // Registration is needed for onCreateTag to receive new tags; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tagContent = getIntent().getStringExtra("content");
        getTags();
    }

    @Override
    public void initListener() {
        flowLayout.setOnTagClickListener((view, position, parent) -> {
            // Only warns: the toast appears when ten tags are already selected and the tapped
            // position is not one of them, while setMaxSelectCount does the actual limiting.
            if (flowLayout.getSelectedList().size() == maxSelect && !flowLayout.getSelectedList().contains(position)) {
                ToastUtil.showShort(String.format(getResources().getString(R.string.max_select_num), maxSelect));
            }
            return true;
        });
    }

    private void getTags() {
        tagList = new ArrayList<>();
        tagList.addAll(UserInfo.getInstance().getDefault_tag());
        // User-defined tags may be null or empty, and then only the defaults are shown.
        if (UserInfo.getInstance().getUser_define_tag() != null && UserInfo.getInstance().getUser_define_tag().size() != 0) {
            for (int i = 0;i < UserInfo.getInstance().getUser_define_tag().size();i++) {
                tagList.add(UserInfo.getInstance().getUser_define_tag().get(i).getTag_name());
            }
        }
        flowLayout.setMaxSelectCount(maxSelect);
        tagAdapter = new TagAdapter<String>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position, String data) {
                // Inflated without a parent, so the height is set in code from 30dp converted to
                // pixels.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.personal_tag_text, null);
                tv.setHeight(Util.dp2px(PersonalTagsActivity.this,30));
                tv.setText(data);
                return tv;
            }

        };
        flowLayout.setAdapter(tagAdapter);
        //设置当前状态
        if (!TextUtils.isEmpty(tagContent)) {
            // String.split treats the separator resource as a regular expression.
            String[] tags = tagContent.split(getString(R.string.don));
            if (tags.length != 0) {
                // Example: with tags ["A","B"] and tagList [A,C,B], the set becomes {0,2}; a tag
                // text that appears twice in tagList selects both positions, and unmatched tags
                // are ignored.
                Set<Integer> set = new HashSet<Integer>();
                for (int i = 0;i < tags.length;i++) {
                    for (int j = 0;j < tagList.size();j++) {
                        if (tags[i].equals(tagList.get(j))) {
                            set.add(j);
                        }
                    }
                }
                tagAdapter.setSelectedList(set);
            }

        }

    }

    @OnClick({R.id.createTagBtn, R.id.title_rightText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.createTagBtn:
                new CreateTagDialog(this);
                break;
            case R.id.title_rightText:
                editTag();
                break;
        }
    }

    private void editTag() {
        // Saving stops with a hint whenever the full tag list, not the selection, holds 20 or more
        // entries.
        if (tagList.size() >= 20) {
            ToastUtil.showShort(R.string.total_tag_num_hint);
            return;
        }
        // The loading dialog is closed either in the empty-selection branch below or by
        // handleActionSuccess or handleActionError once the request ends.
        showLoadingDialog();
        Set<Integer> selected = flowLayout.getSelectedList();
        if (selected.size() != 0) {
            List<String> selectedTags = new ArrayList<>();
            for (Integer position : selected) {
                selectedTags.add(tagList.get(position));
            }
            if (request == null) {
                request = new OKhttpRequest(this);
            }
            if (params == null) {
                params = new HashMap<>();
            }
            // The selected tag texts are sent as a JSON array, in the iteration order of the
            // selected-position set.
            params.put("tags", new Gson().toJson(selectedTags));
            // The action name "voiceduser_edit" is what handleActionSuccess compares against to
            // recognise this reply.
            request.post(BaseResponse.class,"voiceduser_edit", "voiceduser_edit", params);
        } else {
            dismissDialog();
            ToastUtil.showShort(R.string.please_input_tag);
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        if (action.equals("voiceduser_edit")) {
            DataModel dataModel = new DataModel();
            dataModel.setEditItem("tag");
            // The selection is read again on reply rather than captured at send time, so a change
            // made while the request is pending shapes the saved string.
            Set<Integer> selected = flowLayout.getSelectedList();
            if (selected.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                int i = 0;
                for (Integer position : selected) {
                    stringBuilder.append(tagList.get(position));
                    i++;
                    // The separator is added between items only, e.g. positions {0,2} over [A,C,B]
                    // give "A、B".
                    if (i != selected.size()) {
                        stringBuilder.append("、");
                    }
                }
                dataModel.setTag(stringBuilder.toString());
                // The DataModel's edit item "tag" lets subscribers tell this update apart from
                // other profile edits.
                EventBus.getDefault().post(dataModel);

                UserInfo.getInstance().setStrTags(stringBuilder.toString());
                UserInfo.getInstance().commit();

                // The screen closes only when the selection is non-empty; otherwise it stays open
                // with the dialog dismissed.
                finish();
            }
        }
    }

    @Override
    public void handleActionError(String action, Object msg) {
        super.handleActionError(action, msg);
        dismissDialog();
        // Any failure, for any action, ends the loading state and shows a toast built from the
        // error message.
        ResultUtil.failToast(this,msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateTag(CreateTagModel event) {
        // New tags go at the end, so existing selected positions stay valid; the new tag starts
        // unselected.
        tagList.add(event.getTag_name());
        tagAdapter.notifyDataChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
