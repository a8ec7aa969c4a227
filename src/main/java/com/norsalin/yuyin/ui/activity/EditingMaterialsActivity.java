/*
 * Lets the user edit their profile: a nine-slot photo grid plus text fields filled from the
 * UserInfo singleton. Edits made in other screens or dialogs come back as DataModel events on the
 * main thread and update only the labels. Photos go through the picture picker, and showLocalImage
 * places the picks in the grid. Save uploads each new pick; handleActionSuccess collects the
 * returned URLs until every upload has answered, then editImg posts the combined pic_list.
 * Replacing an existing photo instead uploads that one file at once under key "11" and writes its
 * URL into UserInfo.
 */
package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.RefreshUserInfoEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.DatePhotoAdapter;
import com.norsalin.yuyin.ui.dialog.ExamplesDialog;
import com.norsalin.yuyin.ui.dialog.HeightSelectDialog;
import com.norsalin.yuyin.ui.model.DataModel;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideEngine;
import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.ResultUtil;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditingMaterialsActivity extends BaseActivity {

    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.preview)
    TextView preview;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.dateOfBirth)
    TextView dateOfBirth;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.weChatNumber)
    TextView weChatNumber;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.tag)
    TextView tag;

    private DatePhotoAdapter adapter;
    private List<String> list;
    /**
     * Set only when the picker opens with nothing selected, so later taps while picks exist keep
     * the first slot chosen.
     */
    private int clickItemPos = -1;//Item位置
    /**
     * Recomputed on every tap in selectPicture before the picker opens.
     */
    private int selectMax = 0;
    /**
     * Result of the last picker round; it is passed back to the picker so earlier picks show as
     * selected, and it is emptied once a single replacement upload succeeds.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Becomes true after a key "11" replacement upload succeeds, so Save with no new picks still
     * posts pic_list instead of just closing.
     */
    private boolean singleUp = false;
    private OKhttpRequest request;
    /**
     * upLoadImgUrlList maps each upload's request key to the URL the server returned; params is
     * the reused request body for the profile edit.
     */
    private Map<String, String> params, upLoadImgUrlList;
    /**
     * Holds one entry per upload started by the current save; its size is the count that
     * handleActionSuccess waits to reach.
     */
    private List<Integer> upLoadImgIndexList;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_editing_materials_dp);
        // The left icon and right text of this title bar are handled in onViewClicked as
        // title_leftIco (back) and title_rightText (save).
        new TitleBuilder(this)
                .isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.editing_materials)
                .setRightText(R.string.save)
                .setRightTextColor(R.color.home_title_color)
                .setRightTextBg(R.drawable.save_tag_btn_bg)
                .setRightTextSize(R.dimen.twelve_sp)
                .setRightTextMargin(16)
                .setRightTextPadding(Util.dp2px(this, 17),Util.dp2px(this, 17),Util.dp2px(this, 8),Util.dp2px(this, 8));
    }

    @Override
    public void initData() {
        // Must run before any edit screen can answer, since onEditMessage receives their results;
        // it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setRecyclerView();
        fillData();
    }

    private void setRecyclerView() {
        // Builds the grid contents: existing photo URLs first, then empty strings as placeholders
        // up to nine slots, e.g. 4 photos get 5 blanks for 9 items.
        list = new ArrayList<>();
        if (UserInfo.getInstance().getPic_list() != null && UserInfo.getInstance().getPic_list().size() != 0) {
            list.addAll(UserInfo.getInstance().getPic_list());
        }
        if (list.size() < 9) {
            int emptySlots = 9 - list.size();
            for (int i = 0; i < emptySlots; i++) {
                list.add("");
            }
        }
        // Three columns with vertical scrolling turned off, so the nine slots show as three fixed
        // rows inside the page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new DatePhotoAdapter(R.layout.date_photo_item_layout, list);
        recyclerView.setAdapter(adapter);
        // Every slot, blank or filled, opens the picker for that position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectPicture(position);
        });
    }

    private void fillData() {
        id.setText(String.format(getString(R.string.id_text), UserInfo.getInstance().getUser_id()));
        nickname.setText(UserInfo.getInstance().getUsername());
        dateOfBirth.setText(UserInfo.getInstance().getBirthday());
        constellation.setText(UserInfo.getInstance().getAstro());
        age.setText(String.format(getString(R.string.age), UserInfo.getInstance().getAge()));
        if (!TextUtils.isEmpty(UserInfo.getInstance().getWechat()))
            weChatNumber.setText(UserInfo.getInstance().getWechat());
        // A stored height or weight of 0 counts as unset, and the value from default_info is shown
        // instead; an empty intro falls back the same way.
        if (UserInfo.getInstance().getHeight() != 0)
            height.setText(String.format(getString(R.string.cm), UserInfo.getInstance().getHeight()));
        else
            height.setText(String.format(getString(R.string.cm), UserInfo.getInstance().getDefault_info().getHeight()));
        if (UserInfo.getInstance().getWeight() != 0)
            weight.setText(String.format(getString(R.string.kg), UserInfo.getInstance().getWeight()));
        else
            weight.setText(String.format(getString(R.string.kg), UserInfo.getInstance().getDefault_info().getWeight()));
        if (!TextUtils.isEmpty(UserInfo.getInstance().getIntro()))
            sign.setText(UserInfo.getInstance().getIntro());
        else
            sign.setText(UserInfo.getInstance().getDefault_info().getIntro());
        // Joins the tags with the R.string.don separator only between items, since it is added
        // while i + 1 < size; e.g. three tags give two separators. With no tags the label keeps
        // its layout text.
        if (UserInfo.getInstance().getTags() != null && UserInfo.getInstance().getTags().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < UserInfo.getInstance().getTags().size(); i++) {
                builder.append(UserInfo.getInstance().getTags().get(i));
                if (i + 1 < UserInfo.getInstance().getTags().size())
                    builder.append(getString(R.string.don));
            }
            tag.setText(builder.toString());
        }
    }

    @Override
    public void initListener() {

    }

    @OnClick({2131232045, 2131231470, 2131231142, 2131231381, 2131230980, 2131232074, 2131230958, 2131230818,
            2131231123, 2131232080, 2131231658, 2131231725, 2131231775, 2131231779})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.title_leftIco://返回
                // Back reports RESULT_OK to the caller even though nothing was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.viewExamples://查看示例
                new ExamplesDialog(this);
                break;
            case R.id.title_rightText://保存
                // Starts the save chain: uploads first, then the profile edit request.
                upLoadImage();
                break;
            case R.id.preview://预览
                // Hands the homepage only the filled slots, so the preview shows the current grid;
                // e.g. 4 photos and 5 blanks give a 4-item list.
                if (list.size() != 0) {
                    List<String> previewList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i)))
                            previewList.add(list.get(i));
                    }
                    UserInfo.getInstance().setPreviewList(previewList);
                }
                ActivityUtils.toPersonalHomepageActivity(this, UserInfo.getInstance().getUser_id(), true);
                break;
            case R.id.nicknameLayout://昵称
                // The same editor serves nickname, sign and WeChat; the second argument picks the
                // field (1, 2 and 3 as used here).
                ActivityUtils.toEditNicknameOrSignActivity(this, 1, nickname.getText().toString());
                break;
            case R.id.dateOfBirthLayout://出生日期
                ActivityUtils.toAgeConstellationActivity(this, dateOfBirth.getText().toString().trim());
                break;
            case R.id.weChatNumberLayout://微信号
                ActivityUtils.toEditNicknameOrSignActivity(this, 3, weChatNumber.getText().toString());
                break;
            case R.id.heightLayout://身高
                // true opens the height picker and false the weight picker; the chosen value comes
                // back through onEditMessage.
                new HeightSelectDialog(this, true, 0);
                break;
            case R.id.weightLayout://体重
                new HeightSelectDialog(this, false, 0);
                break;
            case R.id.signLayout://签名
                ActivityUtils.toEditNicknameOrSignActivity(this, 2, sign.getText().toString());
                break;
            case R.id.tagLayout://标签
                ActivityUtils.toPersonalTagsActivity(this, tag.getText().toString());
                break;
        }
    }

    /**
     * With new picks, it shows the loading dialog, clears the collections from any earlier save
     * and starts one upload per pick. Otherwise it either saves the replaced photos or just
     * closes.
     */
    private void upLoadImage() {//保存
        if (selectList.size() != 0) {//有新增图
            showLoadingDialog();
            if (upLoadImgIndexList == null)
                upLoadImgIndexList = new ArrayList<>();
            if (upLoadImgUrlList == null)
                upLoadImgUrlList = new LinkedHashMap<>();
            // Leftovers from an earlier save would make the size check in handleActionSuccess fire
            // too early or never.
            if (upLoadImgIndexList.size() != 0)
                upLoadImgIndexList.clear();
            if (upLoadImgUrlList.size() != 0)
                upLoadImgUrlList.clear();
            if (params == null)
                params = new HashMap<>();
            if (request == null)
                request = new OKhttpRequest(this);
            for (int i = 0; i < selectList.size(); i++) {
                upLoadImgIndexList.add(i);
                // The request key is formatted from index i and comes back as the key of
                // handleActionSuccess; editImg reads the URLs back under keys "0" through "8".
                request.upLoadImagePost(String.format(getString(R.string.number), i), "voiceduser_photoWallUpload"
                        , getString(R.string.img_file), getUrl(selectList.get(i)));
            }
        } else {
            // No new picks, but a photo was already replaced and uploaded, so only the edit
            // request is needed.
            if (singleUp) {//只有替换图
                editImg();
            } else {//没修改
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Prefers the compressed file and falls back to getAndroidQToPath when the compressed path is
     * empty or the literal text "null"; e.g. a compressPath of "null" yields the Android Q path.
     */
    private String getUrl(LocalMedia media){
        String url;
        if (TextUtils.isEmpty(media.getCompressPath()))
            url = media.getAndroidQToPath();
        else {
            if (media.getCompressPath().equals("null"))
                url = media.getAndroidQToPath();
            else
                url = media.getCompressPath();
        }
        return url;
    }

    /**
     * Runs on the main thread because it changes views. The editItem string picks which labels to
     * update, and unknown items are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditMessage(DataModel dataModel) {
        switch (dataModel.getEditItem()) {
            case "nickname":
                nickname.setText(dataModel.getNickName());
                break;
            // A birth date change also updates age and constellation, which are derived together.
            case "date_of_birth":
                dateOfBirth.setText(dataModel.getDateOfBirth());
                age.setText(String.format(getResources().getString(R.string.select_age), dataModel.getAge()));
                constellation.setText(dataModel.getConstellation());
                break;
            case "wechat":
                weChatNumber.setText(dataModel.getWeChatNumber());
                break;
            case "height":
                height.setText(String.format(getResources().getString(R.string.cm), dataModel.getHeight()));
                break;
            case "weight":
                weight.setText(String.format(getResources().getString(R.string.kg), dataModel.getWeight()));
                break;
            case "sign":
                sign.setText(dataModel.getSign());
                break;
            case "tag":
                tag.setText(dataModel.getTag());
                break;
        }
    }

    /**
     * selectMax limits how many pictures the picker allows. A tap on a slot that already holds a
     * stored photo allows 1 (replacement); any later slot allows 9 minus the stored count. E.g.
     * with 4 stored photos, slot 2 gives 1 and slot 6 gives 5.
     */
    private void selectPicture(int position) {
        if (selectList.size() == 0) {
            MLog.d("selectPicture", "修改clickPos" + position);
            clickItemPos = position;
        }
        selectMax = 9;
        if ((UserInfo.getInstance().getPic_list().size() != 0 && (UserInfo.getInstance().getPic_list().size() - 1 >= clickItemPos)))
            selectMax = 1;
        else
            selectMax -= UserInfo.getInstance().getPic_list().size();
        // The picked files come back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .selectionMedia(selectList)//显示已经选择的图片
                .compress(true)// 是否压缩
                .maxSelectNum(selectMax)//可选择图片数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .enableCrop(false)// 是否裁剪
                .showCropFrame(true)// 是否显示裁剪框
                .showCropGrid(false)// 是否显示裁剪网格
                .circleDimmedLayer(false)// 是否圆形裁剪
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * First blanks every slot whose text does not start with "http", which drops local previews
     * from an earlier round, and then places the current picks.
     */
    private void showLocalImage() {
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).startsWith("http"))
                    list.set(i, "");
            }
        }
        if (selectList.size() == 0) {
            return;
        }
        //pic_list无图片,从头填入
        if (UserInfo.getInstance().getPic_list().size() == 0) {
            for (int i = 0; i < selectList.size(); i++) {
                String url = getUrl(selectList.get(i));
                list.set(i, url);
            }
        } else {
            // The tapped slot is past the stored photos, so picks are appended after them; e.g. 4
            // stored photos and 3 picks go into slots 4, 5 and 6. Because selectMax is 9 minus the
            // stored count, the index stays below nine.
            if (UserInfo.getInstance().getPic_list().size() < (clickItemPos + 1)) {//从列表末尾新增
                for (int i = 0; i < selectList.size(); i++) {
                    String url = getUrl(selectList.get(i));
                    list.set(UserInfo.getInstance().getPic_list().size() + i, url);
                }
            } else {//替换对应位置的图片并单张上传
                // Only the first pick is used, because selectMax was 1 for this case; the upload
                // answers under key "11".
                list.set(clickItemPos, getUrl(selectList.get(0)));
                if (params == null)
                    params = new HashMap<>();
                if (request == null)
                    request = new OKhttpRequest(this);
                request.upLoadImagePost("11", "voiceduser_photoWallUpload", getString(R.string.img_file), getUrl(selectList.get(0)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the photo list to save: stored URLs (already holding any "11" replacement), then
     * uploaded URLs in key order "0" to "8". This keeps grid order no matter which upload answered
     * first.
     */
    private void editImg() {
        // Drops fields left in the request body from an earlier call.
        if (params.size() != 0)
            params.clear();
        List<String> picList = new ArrayList<>();
        if (UserInfo.getInstance().getPic_list().size() != 0)
            picList.addAll(UserInfo.getInstance().getPic_list());
        if (upLoadImgUrlList != null && upLoadImgUrlList.size() != 0) {
            if (upLoadImgUrlList.containsKey("0")) {
                picList.add(upLoadImgUrlList.get("0"));
            }
            if (upLoadImgUrlList.containsKey("1")) {
                picList.add(upLoadImgUrlList.get("1"));
            }
            if (upLoadImgUrlList.containsKey("2")) {
                picList.add(upLoadImgUrlList.get("2"));
            }
            if (upLoadImgUrlList.containsKey("3")) {
                picList.add(upLoadImgUrlList.get("3"));
            }
            if (upLoadImgUrlList.containsKey("4")) {
                picList.add(upLoadImgUrlList.get("4"));
            }
            if (upLoadImgUrlList.containsKey("5")) {
                picList.add(upLoadImgUrlList.get("5"));
            }
            if (upLoadImgUrlList.containsKey("6")) {
                picList.add(upLoadImgUrlList.get("6"));
            }
            if (upLoadImgUrlList.containsKey("7")) {
                picList.add(upLoadImgUrlList.get("7"));
            }
            if (upLoadImgUrlList.containsKey("8")) {
                picList.add(upLoadImgUrlList.get("8"));
            }
        }
        // Redraws the grid from the current picks before the edit request goes out.
        showLocalImage();
        if (params == null)
            params = new HashMap<>();
        if (request == null)
            request = new OKhttpRequest(this);
        // Sent as a JSON array of URL strings, e.g. ["u1","u2"].
        params.put("pic_list", new Gson().toJson(picList));
        request.post(BaseResponse.class, "voiceduser_edit", "voiceduser_edit", params);
    }

    @Override
    public void handleActionSuccess(String key, Object object) {
        super.handleActionSuccess(key, object);
        try {
            if (key.equals("voiceduser_edit")) {
                dismissDialog();
                // Posts PERSONAL_REFRESH to EventBus subscribers and then closes this screen.
                EventBus.getDefault().post(RefreshUserInfoEnum.PERSONAL_REFRESH);
                finish();
            } else if (key.equals("11")) {//单张图修改
                dismissDialog();
                // Clearing the picks lets the next tap set clickItemPos again.
                if (selectList.size() != 0)
                    selectList.clear();
                // The upload response must be JSON with a "url" field; a body without it raises
                // JSONException, which is only printed below.
                JSONObject json = new JSONObject(object.toString());
                String url = json.getString("url");
                singleUp = true;
                // Writes into UserInfo's pic_list right away, so editImg later sends the new URL
                // in that position.
                UserInfo.getInstance().getPic_list().set(clickItemPos, url);
            } else {
                JSONObject json = new JSONObject(object.toString());
                String url = json.getString("url");
                upLoadImgUrlList.put(key, url);
                // Waits until every started upload has answered; e.g. with 3 picks the third
                // response triggers editImg.
                if (upLoadImgUrlList.size() == upLoadImgIndexList.size()) {
                    dismissDialog();
                    editImg();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionError(String key, Object object) {
        super.handleActionError(key, object);
        // Any failed request closes the loading dialog and shows the server's message.
        dismissDialog();
        ResultUtil.failToast(this, object);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no result here, so the earlier selectList stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Replaces the picks with the picker's full result, which includes the
                    // preselected items passed in.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    showLocalImage();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, including back, marks the result as OK before the default handling runs.
        setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
