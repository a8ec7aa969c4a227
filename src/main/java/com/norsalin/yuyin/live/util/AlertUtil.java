/*
 * Small UI helpers for the live room: a toast that can be called from any thread, a popup menu of
 * seat and mic actions, one- or two-button dialogs, and exit and finish dialogs built on
 * LiveRealNameDialog. It also builds an HTML image tag for a share channel's icon. Each method is
 * static and builds what it shows on every call.
 */
package com.norsalin.yuyin.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norsalin.yuyin.MyApplication;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.dialog.LiveRealNameDialog;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;
import me.kareluo.ui.PopupView;

public class AlertUtil {
    /**
     * Posting to the main looper lets background threads call this. The formatting also runs
     * there, so a str whose % specifiers don't match values throws on the main thread, not in the
     * caller.
     */
    public static void showToast(String str, Object... values) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> Toast.makeText(MyApplication.getInstance(),
                String.format(str, values), Toast.LENGTH_SHORT).show());
    }


    /**
     * Each id in menuStrings becomes an item that keeps that id, so the listener can switch on the
     * same R.id values. Its label is looked up below; an id not listed keeps 0 as its label
     * resource. Items appear in array order.
     */
    public static void showPop(Context context, boolean isAuthor, View anchorView,
                               int[] menuStrings, OptionMenuView.OnOptionMenuClickListener listener,
                               PopupWindow.OnDismissListener onDismissListener) {
        PopupMenuView menuView = new PopupMenuView(context);
        List<OptionMenu> mOptionMenus = new ArrayList<>();
        for (int menuString : menuStrings) {
            int menuInt = 0;
            switch (menuString) {
                case R.id.turn_off_mic:
                    menuInt = R.string.turn_off_voice;
                    break;
                case R.id.open_seat:
                    menuInt = R.string.open_seat;
                    break;
                case R.id.close_seat:
                    menuInt = R.string.close_seat;
                    break;
                case R.id.to_audience:
                    menuInt = R.string.to_audience;
                    break;
                case R.id.to_invite:
                    menuInt = R.string.to_invite;
                    break;
                case R.id.to_broadcast:
                    menuInt = R.string.to_broadcast;
                    break;
                case R.id.turn_on_mic:
                    menuInt = R.string.turn_on_mic;
                    break;
            }
            mOptionMenus.add(new OptionMenu(menuString, menuInt));
        }


        menuView.setMenuItems(mOptionMenus);
        menuView.setSites(PopupView.SITE_BOTTOM, PopupView.SITE_LEFT, PopupView.SITE_TOP, PopupView.SITE_RIGHT);
        menuView.setOnMenuClickListener(listener);
        menuView.setOnDismissListener(onDismissListener);
        menuView.show(anchorView);
    }

    /**
     * The message goes in the title slot and the dialog has no body; tapping the positive button
     * calls listener and the dialog closes.
     */
    public static void showAlertDialog(Context context, String message, String positiveLabel
            , DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message);
        builder.setPositiveButton(positiveLabel, listener);
        AlertDialog dialog = builder.create();

        dialog.show();
    }


    public static void showAlertDialog(Context context, String message, String positiveLabel
            , DialogInterface.OnClickListener listener, String negativeLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(message);
        builder.setPositiveButton(positiveLabel, listener);
        // A null listener still closes the dialog, so the negative button only dismisses it.
        builder.setNegativeButton(negativeLabel, null);
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * The text depends on isAuthor. The labels go in cancel-then-exit order, and the listeners go
     * as onClickListener then listener, the reverse of this method's parameter order.
     */
    public static void showExitDialog(Activity activity, boolean isAuthor, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onClickListener) {
        new LiveRealNameDialog(activity, activity.getString(
                isAuthor ? R.string.author_edit_hint : R.string.member_exit_from),
                activity.getString(R.string.cancel),
                activity.getString(R.string.sure_exit), onClickListener, listener
        );
    }

    /**
     * Single-button variant: only the i_know label and one listener are passed.
     */
    public static void showLiveFinishDialog(Activity activity, String text, DialogInterface.OnClickListener listener) {
        new LiveRealNameDialog(activity, text,
                activity.getString(R.string.i_know),
                listener);
    }

    /**
     * Returns an HTML image tag whose src is the drawable's resource id as a number, followed by
     * two spaces. A known channel name picks its icon and any other name falls back to the wechat
     * icon; null or empty skips the switch and yields src='0'.
     */
    public static String getShareChannelImage(String shareChannel) {
        int image = 0;
        if (!TextUtils.isEmpty(shareChannel)) {
            switch (shareChannel) {
                case "wechat":
                    image = R.mipmap.small_wechat_icon;
                    break;
                case "wechat_circle":
                    image = R.mipmap.small_wechat_circle_icon;
                    break;
                case "qq":
                    image = R.mipmap.small_qq_icon;
                    break;
                case "qzone":
                    image = R.mipmap.small_qqzong_icon;
                    break;
                case "weibo":
                    image = R.mipmap.small_weibo_cion;
                    break;
                default:
                    image = R.mipmap.small_wechat_icon;
                    break;

            }
        }
        return "<img src='" + image + "'/>  ";
    }
}
