/*
 * Shows a bottom-sheet share dialog that sends a ShareBean to one of five social platforms through
 * the social share library, or copies its link to the clipboard. Each constructor stores the bean
 * and the share type and calls init, which inflates the layout, enlarges it for anchors, and
 * routes every button click to onClickListener. A platform button records its channel name and
 * calls share. share checks that the app is installed, builds image, text or web media according
 * to shareType, and hands it to shareWeb, shareImage or shareText. Their results pass through
 * umShareListener to whatever result callback ListenerManager holds. The four-argument constructor
 * marks the dialog as live, which adds a channel tag to shared links and, for anchors, posts a
 * chat-room hint when the dialog is closed without sharing.
 */
package com.norsalin.yuyin.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.ui.model.ShareBean;
import com.norsalin.yuyin.utils.ToastUtil;
import com.norsalin.yuyin.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;

public class ShareDialog extends BaseDialog {
    private TextView wechat;
    private TextView wechat_friend;
    private TextView qq;
    private TextView lj;
    private TextView zone;
    private TextView wb;
    private TextView cancel;
    private Activity context;
    private ShareBean shareBean;
    //分享类型1图片2文本 3web
    private int shareType;
    /**
     * SHARE_WEB is the web case in share; types 1 and 2 appear there as bare numbers.
     */
    public static final int SHARE_WEB = 3;
    /**
     * isLive becomes true only through the four-argument constructor; the three-argument one
     * leaves both flags false.
     */
    private boolean isLive = false;
    private boolean isAnchor = false;
    /**
     * These are set by each platform click just before share runs. share_channel tags live links,
     * and clientName names the app in the not-installed toast.
     */
    private String share_channel;
    private String clientName;
    private int channel_image;

    public ShareDialog(Activity context, ShareBean shareBean, int shareType) {
        this.context = context;
        this.shareBean = shareBean;
        this.shareType = shareType;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ShareDialog(Activity context, ShareBean shareBean, int shareType, boolean isAnchor) {
        this.context = context;
        this.isLive = true;
        this.isAnchor = isAnchor;
        this.shareBean = shareBean;
        this.shareType = shareType;
        try {
            init();
            // The cancel listener is added after init has already shown the dialog. It covers the
            // dialog being cancelled rather than closed by a button, and gives anchors the same
            // hint as the cancel button.
            mDialog.setOnCancelListener(dialog -> {
                if (isLive && isAnchor) {
                    ChatRoomManager.instance(context).addHintMessage(R.string.share_to_friend);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        this.initDialog(context, null, R.layout.share_dialog_layout, 1, true);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(lp);
        // Anchors get a taller 280dp sheet, a visible top image that closes the dialog like
        // cancel, and a guide title. init reads the flag, so it must be set before init is called,
        // as the constructor does.
        if (isAnchor) {
            RelativeLayout share_relative = mDialog.findViewById(R.id.share_relative);
            ViewGroup.LayoutParams layoutParams = share_relative.getLayoutParams();
            layoutParams.height = Util.dp2px(context, 280);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            share_relative.setLayoutParams(layoutParams);
            mDialog.findViewById(R.id.top_image).setVisibility(View.VISIBLE);
            mDialog.findViewById(R.id.top_image).setOnClickListener(onClickListener);
            TextView guideTitle = mDialog.findViewById(R.id.guide_title);
            guideTitle.setText(context.getString(R.string.anchor_share_guide));
        }
        wechat = mDialog.findViewById(R.id.wechat);
        wechat_friend = mDialog.findViewById(R.id.wechat_friend);
        qq = mDialog.findViewById(R.id.qq);
        lj = mDialog.findViewById(R.id.lj);
        zone = mDialog.findViewById(R.id.zone);
        wb = mDialog.findViewById(R.id.wb);
        cancel = mDialog.findViewById(R.id.cancel);
        listener();
        // listener() uses onClickListener, a field that is initialised before the constructor body
        // runs, so it is not null when init is called from a constructor.
        mDialog.show();

    }

    private void listener() {
        wechat.setOnClickListener(onClickListener);
        wechat_friend.setOnClickListener(onClickListener);
        qq.setOnClickListener(onClickListener);
        lj.setOnClickListener(onClickListener);
        zone.setOnClickListener(onClickListener);
        wb.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each platform case sets the channel fields first, because share reads share_channel
            // when it tags live links.
            switch (view.getId()) {
                case R.id.cancel:
                case R.id.top_image:
                    // For a live anchor, closing without sharing posts the share_to_friend hint to
                    // the chat room.
                    if (isLive && isAnchor) {
                        ChatRoomManager.instance(context).addHintMessage(R.string.share_to_friend);
                    }
                    dismiss();
                    break;
                case R.id.wechat:
                    share_channel = "wechat";
                    clientName = "微信";
                    channel_image = R.mipmap.share_wx_icon;
                    share(SHARE_MEDIA.WEIXIN,clientName);
                    break;
                case R.id.wechat_friend:
                    share_channel = "wechat_circle";
                    clientName = "朋友圈";
                    channel_image = R.mipmap.share_wx_circle_icon;
                    share(SHARE_MEDIA.WEIXIN_CIRCLE,clientName);
                    break;
                case R.id.qq:
                    share_channel = "qq";
                    clientName = "QQ";
                    channel_image = R.mipmap.share_qq_icon;
                    share(SHARE_MEDIA.QQ,clientName);
                    break;
                case R.id.lj:
                    // Copies the bean's URL unchanged, without the type parameter that live web
                    // shares add.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    //将文本内容放到系统剪贴板里。
                    cm.setText(shareBean.getUrl());
                    ToastUtil.showShort("复制成功");
                    dismiss();
                    break;
                case R.id.zone:
                    share_channel = "qzone";
                    clientName = "QQ空间";
                    channel_image = R.mipmap.share_zone_icon;
                    share(SHARE_MEDIA.QZONE,clientName);
                    break;
                case R.id.wb:
                    share_channel = "weibo";
                    clientName = "微博";
                    channel_image = R.mipmap.share_wb_icon;
                    share(SHARE_MEDIA.SINA,clientName);
                    break;
            }
        }
    };

    private void share(SHARE_MEDIA share_media,String clientName) {
        try {
            // When the app is missing, a toast names it and the early return skips the dismiss
            // below, so the dialog stays open.
            if (!UMShareAPI.get(context).isInstall(context, share_media)) {
                ToastUtil.showLong("请先安装" + clientName + "客户端");
                return;
            }
            switch (shareType) {
                case 1:
                    if (!TextUtils.isEmpty(shareBean.getImg())) {
                        UMImage umImage = null;
                        // An image string starting with http is loaded as a URL; anything else is
                        // treated as a local file path.
                        if (shareBean.getImg().startsWith("http")) {
                            umImage = new UMImage(context, shareBean.getImg());
                        } else {
                            File file = new File(shareBean.getImg());
                            umImage = new UMImage(context, file);
                        }
                        shareImage(umImage, share_media);
                    } else {
                        // With no image the share is abandoned, but the dialog still closes below
                        // after this toast.
                        ToastUtil.showShort("分享失败");
                    }
                    break;
                case 2:
                    shareText("https://app.example/share.html", share_media);
                    break;
                case SHARE_WEB:
                    String tempUrl  = shareBean.getUrl();
                    // For live shares, the channel is appended as a type parameter and also
                    // recorded in ChatRoomManager. A URL ending in "?id=5" shared to QQ becomes
                    // "?id=5&type=qq", and one with no "?" gets "?type=qq" instead.
                    if (isLive) {
                        if (tempUrl.indexOf("?") != -1) {
                            tempUrl = tempUrl + "&type=" + share_channel;
                        } else {
                            tempUrl = tempUrl + "?type=" + share_channel;
                        }
                        ChatRoomManager.instance(context).setShareType(share_channel);
                    }
                    UMWeb web = new UMWeb(tempUrl);
                    web.setTitle(shareBean.getShare_title());
                    // An empty description falls back to a fixed phrase, and an empty image falls
                    // back to the app's login logo as the thumbnail.
                    web.setDescription(TextUtils.isEmpty(shareBean.getDesc()) ? "快来听听吧~ " : shareBean.getDesc());
                    if (TextUtils.isEmpty(shareBean.getImg())) {
                        UMImage image = new UMImage(context, R.mipmap.login_logo);
                        web.setThumb(image);
                    } else {
                        UMImage image = new UMImage(context, shareBean.getImg());
                        web.setThumb(image);
                    }
                    shareWeb(web, share_media);
                    break;
            }
            // This is reached for every share type once the app check passes, including an image
            // share with no image. An exception anywhere above skips it and leaves the dialog
            // open.
            mDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //分享连接
    public void shareWeb(UMWeb web, SHARE_MEDIA share_media) {
        // Shares straight to the given platform. The share-board click callback only logs, and the
        // outcome is reported to umShareListener.
        try {
            new ShareAction(context).withMedia(web)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            Log.d("shareWeb", "setShareboardclickCallback");
                        }
                    })
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //分享图片
    public void shareImage(UMImage image, SHARE_MEDIA share_media) {
        // Works like shareWeb, but with image media.
        try {
            new ShareAction(context).withMedia(image)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            Log.d("shareImage", "setShareboardclickCallback");
                        }
                    })
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享文字
    public void shareText(String text, SHARE_MEDIA share_media) {
        // Works like shareWeb, but sends plain text instead of a media object.
        try {
            new ShareAction(context).withText(text)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            Log.d("shareImage", "setShareboardclickCallback");
                        }
                    })
                    .share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Success, error and cancel each call the matching method of the result callback held by
     * ListenerManager; the start event is ignored.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The null check lets a share finish without a registered callback instead of
            // throwing.
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().success();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().fail();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (ListenerManager.getInstance().getResult() != null) {
                ListenerManager.getInstance().getResult().cancel();
            }
        }
    };

}
