/*
 * Keeps one process-wide voice engine and the one listener the room sets. init creates the engine
 * on first use in live-broadcasting mode, with volume reports every 500 ms. joinChannel calls init
 * and enters as audience; setClientRole later makes the user a speaker, unmutes them and reapplies
 * the saved music volumes. Engine events go to the listener, with the local uid 0 replaced by the
 * id given at join. While the engine could not be created, every public method does nothing.
 */
package com.norsalin.yuyin.live.manager;

import android.content.Context;

import com.norsalin.yuyin.utils.MLog;
import com.norsalin.yuyin.utils.PreferenceHelper;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Holds the app's one RTC voice engine: joins the room's voice channel, switches between speaker
 * and listener, mutes the microphone, sets the background music volumes and reports who speaks.
 */
public class RtcManager {
    private static final String TAG = "RtcManager";

    /**
     * Speakers quieter than this are not reported.
     */
    private static final int SPEAKING_VOLUME = 10;

    private static RtcManager instance;
    private final Context context;
    private RtcEngine mRtcEngine;
    private RtcEventListener mListener;
    /**
     * The id passed to joinChannel; it is reported in place of the local uid 0.
     */
    private int mUserId;

    public interface RtcEventListener {
        void onAudioVolumeIndication(int uid, int volume);

        void onAudioMixingStateChanged(int state);

        void onConnectionStateChanged(int state, int reason);

        void onUserMuteAudio(int uid, boolean muted);
    }

    private RtcManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RtcManager instance(Context context) {
        if (instance == null) {
            synchronized (RtcManager.class) {
                if (instance == null) {
                    instance = new RtcManager(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        // Repeat calls keep the first engine; if creation throws, the field stays null and the
        // next call tries again.
        if (mRtcEngine != null) return;
        try {
            mRtcEngine = RtcEngine.create(context, RtmManager.APP_ID, eventHandler);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Reports come every 500 ms with smoothing 3, and local voice detection is off.
        mRtcEngine.enableAudioVolumeIndication(500, 3, false);
    }

    public void setListener(RtcEventListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops forwarding.
        mListener = listener;
    }

    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            MLog.i(TAG, "onJoinChannelSuccess " + channel + " " + uid);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if (mListener != null) mListener.onUserMuteAudio(uid, muted);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (mListener == null || speakers == null) return;
            for (AudioVolumeInfo info : speakers) {
                // Quiet speakers are dropped: a volume of 8 is not reported, while 40 is.
                if (info.volume > SPEAKING_VOLUME) {
                    // uid 0 is the local user.
                    mListener.onAudioVolumeIndication(info.uid == 0 ? mUserId : info.uid, info.volume);
                }
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            if (mListener != null) mListener.onAudioMixingStateChanged(state);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mListener != null) mListener.onConnectionStateChanged(state, reason);
        }
    };

    /**
     * Joins as listener; setClientRole makes the user a speaker.
     */
    public void joinChannel(String channelId, String token, int userId) {
        init();
        // If the engine could not be created, the user simply stays out of the channel.
        if (mRtcEngine == null) return;
        mUserId = userId;
        // The role is set before joining, so the user always enters silent.
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // The token must match this channel and this numeric user id.
        mRtcEngine.joinChannel(token, channelId, null, userId);
    }

    public void leaveChannel() {
        if (mRtcEngine != null) mRtcEngine.leaveChannel();
    }

    public void setClientRole(boolean broadcaster) {
        if (mRtcEngine == null) return;
        mRtcEngine.setClientRole(broadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        if (broadcaster) {
            // The stream is unmuted, since an earlier muteLocalAudioStream may have left it muted.
            mRtcEngine.muteLocalAudioStream(false);
            // The volumes last chosen in the volume dialog apply again.
            int mixing = PreferenceHelper.getInt("AudioMixingVolume", 0);
            int publish = PreferenceHelper.getInt("AudioMixingPublishVolume", 0);
            // A saved value of 0, or none saved, leaves the engine's current volume as is; a saved
            // 60 is applied.
            if (mixing > 0) adjustAudioMixingVolume(mixing);
            if (publish > 0) adjustAudioMixingPublishVolume(publish);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (mRtcEngine != null) mRtcEngine.muteLocalAudioStream(mute);
    }

    /**
     * @param volume 0..100, what the user hears of the music
     */
    public void adjustAudioMixingVolume(int volume) {
        if (mRtcEngine != null) mRtcEngine.adjustAudioMixingVolume(volume);
    }

    /**
     * @param volume 0..100, what the room hears of the music
     */
    public void adjustAudioMixingPublishVolume(int volume) {
        if (mRtcEngine != null) mRtcEngine.adjustAudioMixingPublishVolume(volume);
    }
}
