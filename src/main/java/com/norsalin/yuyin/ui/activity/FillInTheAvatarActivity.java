/*
 * Lets the user pick one image from the gallery, preview it and save it as their only profile
 * picture before going to the main screen. Tapping the image opens the picker, and
 * onActivityResult stores the choice and shows it. Tapping next uploads the file under action
 * "11". handleActionSuccess then sends the returned URL as pic_list in a voiceduser_edit request,
 * and that request's success opens the main screen. Both requests share the lazily created params
 * map and request object. Back and home are swallowed, so the upload is the way forward.
 */
package com.norsalin.yuyin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.GlideEngine;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.ResultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补充头像
 */
public class FillInTheAvatarActivity extends BaseActivity {
    /* 图片 */
    @BindView(R.id.image)
    ImageView image;
    /* 下一步 */
    @BindView(R.id.nextStep)
    TextView nextStep;
    /* 选择的图片 */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Shared by both requests and created on first use; pic_list is overwritten on each upload, so
     * only the newest URL is sent.
     */
    private Map<String, String> params;
    /**
     * Created on first use and reused for the upload and the edit. The first argument of each call
     * is the action string that handleActionSuccess compares against.
     */
    private OKhttpRequest request;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_fill_in_the_avatar);
        new TitleBuilder(this).setLeftIcoShow()
                .isImmersive(true)
                .setTitle(R.string.upload_avatar);
    }

    @Override
    public void initData() {
        // Sets the "upload_head" preference to true as soon as data is initialised, before any
        // image is picked or uploaded.
        PreferenceHelper.putBoolean("upload_head", true);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.image, R.id.nextStep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /* 图片 */
            case R.id.image:
                selectPicture();
                break;
            /* 下一步 */
            case R.id.nextStep:
                upLoadImage();
                break;
        }
    }

    private void selectPicture() {
        // Images only, at most one, though in multiple mode, so the result still comes back as a
        // list. Passing selectList preselects the earlier choice, and compression is on, so a
        // compressed path is usually present. The result arrives in onActivityResult under
        // CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .selectionMedia(selectList)
                .compress(true)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .enableCrop(false)
                .showCropFrame(true)
                // 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .showCropGrid(false)
                // 圆形裁剪
                .circleDimmedLayer(false)
                .previewEggs(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 展示添加的图片
     */
    private void showLocalImage() {
        // With no selection the placeholder image is left as it is.
        if (selectList.size() == 0) return;
        GlideUtils.loadImg(image, getUrl(selectList.get(0)));
    }

    /**
     * 上传图片
     */
    private void upLoadImage() {

        // With nothing picked, tapping next does nothing and shows no dialog.
        if (selectList == null) return;
        if (selectList.size() == 0) return;
        // The dialog stays up until handleActionSuccess dismisses it.
        showLoadingDialog();
        if (params == null) {
            params = new HashMap<>();
        }
        if (request == null) {
            request = new OKhttpRequest(this);
        }
        // Arguments are the action key "11", the server method, the form field name from resources
        // and the local file path chosen by getUrl.
        request.upLoadImagePost("11", "voiceduser_photoWallUpload", getString(R.string.img_file), getUrl(selectList.get(0)));
    }

    /**
     * 简单的获取要用的路径
     */
    private String getUrl(LocalMedia localMedia) {
        // Prefers the compressed file and falls back to the Android Q path when the compressed
        // path is empty or is the literal text "null". For example, a compressPath of "null"
        // returns getAndroidQToPath().
        String path;
        if (TextUtils.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getAndroidQToPath();
        } else {
            if (localMedia.getCompressPath().equals("null")) {
                path = localMedia.getAndroidQToPath();
            } else {
                path = localMedia.getCompressPath();
            }
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Replaces the whole list with the picker result, which holds at most one item
                // because maxSelectNum is 1.
                selectList = PictureSelector.obtainMultipleResult(data);
                showLocalImage();
            }
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        // The upload reply is read as JSON with a "url" field. That URL is wrapped in a
        // one-element list, which Gson turns into a JSON array string such as ["<url>"] for
        // pic_list.
        if (action.equals("11")) {
            try {
                List<String> images = new ArrayList<>();
                JSONObject object = new JSONObject(result.toString());
                String url = object.getString("url");
                images.add(url);
                if (params == null) {
                    params = new HashMap<>();
                }
                if (request == null) {
                    request = new OKhttpRequest(this);
                }
                params.put("pic_list", new Gson().toJson(images));
                request.post(BaseResponse.class, "voiceduser_edit", "voiceduser_edit", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (action.equals("voiceduser_edit")) {
            dismissDialog();
            // Finishing after navigation keeps this step out of the back stack.
            ActivityUtils.toMainActivity(this);
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        // Reports the failure to the user with a toast built from the error object.
        ResultUtil.failToast(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back and home keeps the user on this step; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
