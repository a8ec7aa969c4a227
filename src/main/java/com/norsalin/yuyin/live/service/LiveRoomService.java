/*
 * Keeps a user in a voice-chat room while the app is elsewhere. Each start command reads the
 * channel id from the intent and joins that channel through ChatRoomManager. When the mini-live
 * preference is set and the manager already holds the same channel, it reuses that manager instead
 * of joining again. The service then runs in the foreground with a notification that reopens
 * LiveRoomActivity on that channel. The static listener must be set before the service starts so
 * initData can hand it to the manager; bound clients reach the manager through LiveBinder, and
 * onDestroy leaves the channel.
 */
package com.norsalin.yuyin.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.manager.ChatRoomEventListener;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.utils.PreferenceHelper;

public class LiveRoomService extends Service {
    private String userName;
    private int userId;
    private String userAvatar;
    private boolean isAnchor;
    private ChatRoomManager mManager;
    private LiveBinder liveBinder;
    private String mChannelId;
    private int notify_id = 1000;

    /**
     * Static so screens can set it before any service instance exists; initData passes whatever is
     * stored at start time to the manager, on both the reuse path and the join path.
     */
    private static ChatRoomEventListener chatRoomEventListener;

    public static void setChatRoomEventListener(ChatRoomEventListener chatRoomEventListener) {
        LiveRoomService.chatRoomEventListener = chatRoomEventListener;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception from initData also skips setNotification for this start. Not sticky: a
        // restart after the process is killed would come without the room's intent.
        try {
            initData(intent);
            setNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }



    /**
     * Reuse happens only when the mini-live flag is set and mManager already holds the same
     * channel: the old message list is emptied, the listener is swapped and nothing is rejoined,
     * so the user fields, isAnchor and liveBinder keep their earlier values. Any other case first
     * leaves a different channel if one is held, clears the flag and joins anew.
     */
    private void initData(Intent intent) throws Exception {
        mChannelId = intent.getStringExtra("channelId");
        if (PreferenceHelper.getMiniLive()) {
            if (mManager != null) {
                if (mManager.getChannelId().equals(mChannelId)) {
                    mManager.getChannelData().getMessageList().clear();
                    mManager.setListener(chatRoomEventListener);
                    return;
                } else {
                    mManager.leaveChannel();
                }
            }
        }
        PreferenceHelper.setMiniLive(false);
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        userId = UserInfo.getInstance().getUser_id();
        userName = UserInfo.getInstance().getUsername();
        userAvatar = UserInfo.getInstance().getUser_avatar();
        liveBinder = new LiveBinder();
        mManager = ChatRoomManager.instance(this);
        // On success the entity is cast to String as the anchor name and the notification is
        // rebuilt; because both calls use notify_id, it replaces the one posted from
        // onStartCommand.
        mManager.joinChannel(isAnchor, false, mChannelId, userId, userName, userAvatar, new CallBack() {
            @Override
            public void success(String message, Object entity) {
                anchorName  = (String)entity;
                setNotification();
            }

            @Override
            public void fail(String error, Object callbackTag) {

            }
        });
        mManager.setListener(chatRoomEventListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return liveBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        if (mManager != null) {
            mManager.leaveChannel();
        }
    }

    /**
     * Empty until the join succeeds, so the first notification's title is only the fixed suffix.
     */
    private String anchorName = "";
    public void setNotification() {

        String title =anchorName + "正在直播中...";



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Repeated calls with the same channel id keep a single channel; low importance and a
            // null sound keep it silent.
            NotificationChannel channel = new NotificationChannel("live_channel_client-id", "live", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            Intent intent = new Intent(this, LiveRoomActivity.class);
            intent.putExtra("channelId",mChannelId);
            // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one pending intent
            // and replaces its channelId extra with the current channel.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(this, "live_channel_client-id")
                    .setChannelId("live_channel_client-id")
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
            startForeground(notify_id, notification);
        } else {
            /**最后是点击后的意图，意味着点击了通知后要干什么，一般是跳转到一个 Activity*/
            Intent intent = new Intent(this, LiveRoomActivity.class);
            intent.putExtra("channelId",mChannelId);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "live_channel_client-id");
            /**系统状态栏显示的小图标*/
            builder.setSmallIcon(R.mipmap.logo);
            /**下拉后通知显示的大图标*/
            Resources res = getResources();
            Bitmap largeIcon = BitmapFactory.decodeResource(res, R.mipmap.logo);
            builder.setLargeIcon(largeIcon);
            /**下拉后通知显示的标题*/
            builder.setContentTitle(title);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // This assignment replaces any flags the builder set; the ongoing flag keeps the
            // notification from being swiped away.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.mipmap.logo;

            startForeground(notify_id, notification);
        }
    }

    /**
     * Returns the field as it is at call time; a rejoin in initData replaces the manager, so a
     * reference a client held earlier can go stale.
     */
    public class LiveBinder extends Binder {
        public ChatRoomManager getManager() {
            return mManager;
        }
    }
}
