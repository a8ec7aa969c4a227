/*
 * Lets a room edit its notice text and its background image in one bottom sheet. The constructor
 * fills the fields from the current values. Tapping the image opens a gallery picker whose result
 * returns to the hosting activity, which must hand the chosen file back through setRoomBgShow.
 * Saving sends the notice as a chat-room message. It also updates the background over HTTP, but
 * only when a new image was picked or removal was requested. path and isDelete are the state that
 * onClick reads at save time.
 */
package com.norsalin.yuyin.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.manager.RoomHttpManager;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.utils.GlideEngine;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeEditDialog extends BaseDialog implements View.OnClickListener {
    private Activity mContext;
    private TextView save_notice;
    private ImageView room_bg, close_bg,close;
    private EditText edit_notice;
    /**
     * Local file chosen by the picker, set only through setRoomBgShow and null until then.
     */
    private String path;
    /**
     * Set by the remove button, and cleared again whenever the image is tapped, even if the picker
     * is then cancelled.
     */
    private boolean isDelete = false;
    private TextView coverText;
    private List<LocalMedia> selectList=new ArrayList<>();
    private String noticeText,roomBgStr;

    public NoticeEditDialog(Activity mContext, String notice, String roombg) {
        this.mContext = mContext;
        noticeText = notice;
        roomBgStr = roombg;
        initDialog(mContext, null, R.layout.dialog_edit_notice, 0, true);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        initView();

    }

    private void initView() {
        save_notice = mDialog.findViewById(R.id.save_notice);
        room_bg = mDialog.findViewById(R.id.room_bg);
        coverText = mDialog .findViewById(R.id.coverText);
        edit_notice = mDialog.findViewById(R.id.edit_notice);
        close_bg = mDialog.findViewById(R.id.close_bg);
        close = mDialog.findViewById(R.id.close);

        if (!TextUtils.isEmpty(noticeText)){
            edit_notice.setText(noticeText);
        }

        // With no existing background, the remove button and the cover label keep whatever
        // visibility the layout gives them.
        if (!TextUtils.isEmpty(roomBgStr)){
            GlideUtils.loadImg(room_bg,roomBgStr);
            coverText.setText("更换封面");
            coverText.setVisibility(View.VISIBLE);
            close_bg.setVisibility(View.VISIBLE);
        }
        save_notice.setOnClickListener(this);
        close_bg.setOnClickListener(this);
        room_bg.setOnClickListener(this);
        close.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_notice:
                String s = edit_notice.getText().toString();
                // An empty box sends no notice message, so the notice cannot be cleared to empty
                // from here.
                if (!TextUtils.isEmpty(s)){
                    ChatRoomManager.instance(mContext).sendMessage(s,ChatRoomManager.ACTION_NOTICE);
                }
                // Both values go into the request together; for example, picking an image and then
                // tapping remove sends the picked path with isDelete true.
                if (!TextUtils.isEmpty(path)||isDelete){
                    RoomHttpManager.instance(mContext).setLiveRoomBg(path,isDelete);
                }
                dismiss();
                break;
            case R.id.close_bg:
                isDelete = true;
                room_bg.setImageResource(R.mipmap.add_image);
                close_bg.setVisibility(View.GONE);
                coverText.setVisibility(View.GONE);
                break;
            case R.id.room_bg:
                isDelete = false;
                selectPicture();
                break;
            case R.id.close:
                dismiss();
                break;

        }
    }

    /**
     * Called by the host after the picker returns; it records the path for saving and turns the
     * label and the remove button back on.
     */
    public void setRoomBgShow(String url) {
        path = url;
        GlideUtils.loadLocalImage(room_bg,url);
        coverText.setText("更换封面");
        coverText.setVisibility(View.VISIBLE);
        close_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Opens the gallery for a single image, cropped to a 1:2 width-to-height ratio and compressed;
     * the host's result handler must match the request code CHOOSE_REQUEST.
     */
    private void selectPicture() {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .enableCrop(true)
                .withAspectRatio(1,2)
                .selectionMedia(selectList)
                .compress(true)
                .maxSelectNum(1)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

}
