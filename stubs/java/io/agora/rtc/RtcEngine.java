// Stand-in for Agora RTC 3.x RtcEngine (io.agora.rtc:full-sdk, native-only): a plain voice engine with no
// audio. Joining and leaving succeed (the handler hears onJoinChannelSuccess / onLeaveChannel, and
// onClientRoleChanged while in a channel); mute, volume and route calls are accepted and kept; audio mixing
// reports its state changes, its position counts the time it has been playing, its duration is unknown (0).
package io.agora.rtc;

import android.content.Context;

import java.io.File;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RtcEngine {
    private static RtcEngine sInstance;
    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-events");
        t.setDaemon(true);
        return t;
    });

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid, role = Constants.CLIENT_ROLE_AUDIENCE, channelProfile, recordingVolume = 100, mixingVolume = 100, mixingPublishVolume = 100;
    private boolean localMuted, remoteMuted, speakerphone;
    private long joinedAt;
    private int mixingState = Constants.AUDIO_MIXING_STATE_STOPPED;
    private long mixingStartedAt, mixingPlayed;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (sInstance == null) sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null && sInstance.channel != null) sInstance.leaveChannel();
        sInstance = null;
    }

    private void post(Runnable r) {
        if (handler != null) EVENTS.execute(r);
    }

    public synchronized int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public synchronized int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) return -Constants.ERR_INVALID_ARGUMENT;
        int old = role;
        role = newRole;
        if (channel != null && old != newRole) post(() -> handler.onClientRoleChanged(old, newRole));
        return 0;
    }

    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        if (channel != null) return -Constants.ERR_REFUSED;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = System.currentTimeMillis();
        String ch = channel;
        int u = uid;
        post(() -> {
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
            handler.onJoinChannelSuccess(ch, u, 0);
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        stopAudioMixing();
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        post(() -> {
            handler.onLeaveChannel(stats);
            handler.onConnectionStateChanged(Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_CHANGED_LEAVE_CHANNEL);
        });
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        return 0;
    }

    public synchronized int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public synchronized int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    // ---- audio mixing ----

    private void mixingState(int state, int reason) {
        mixingState = state;
        post(() -> handler.onAudioMixingStateChanged(state, reason));
    }

    public synchronized int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        boolean readable = filePath != null && (filePath.startsWith("http") || new File(filePath).canRead());
        if (!readable) {
            mixingState(Constants.AUDIO_MIXING_STATE_FAILED, Constants.AUDIO_MIXING_REASON_CAN_NOT_OPEN);
            return 0;
        }
        mixingPlayed = 0;
        mixingStartedAt = System.currentTimeMillis();
        mixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_STARTED_BY_USER);
        return 0;
    }

    public synchronized int stopAudioMixing() {
        if (mixingState == Constants.AUDIO_MIXING_STATE_STOPPED || mixingState == Constants.AUDIO_MIXING_STATE_FAILED) return 0;
        mixingPlayed = 0;
        mixingState(Constants.AUDIO_MIXING_STATE_STOPPED, Constants.AUDIO_MIXING_REASON_STOPPED_BY_USER);
        return 0;
    }

    public synchronized int pauseAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PLAYING) return -Constants.ERR_NOT_READY;
        mixingPlayed += System.currentTimeMillis() - mixingStartedAt;
        mixingState(Constants.AUDIO_MIXING_STATE_PAUSED, Constants.AUDIO_MIXING_REASON_PAUSED_BY_USER);
        return 0;
    }

    public synchronized int resumeAudioMixing() {
        if (mixingState != Constants.AUDIO_MIXING_STATE_PAUSED) return -Constants.ERR_NOT_READY;
        mixingStartedAt = System.currentTimeMillis();
        mixingState(Constants.AUDIO_MIXING_STATE_PLAYING, Constants.AUDIO_MIXING_REASON_RESUMED_BY_USER);
        return 0;
    }

    public synchronized int adjustAudioMixingVolume(int volume) {
        mixingPublishVolume = volume;
        mixingVolume = volume;
        return 0;
    }

    public synchronized int adjustAudioMixingPublishVolume(int volume) {
        mixingPublishVolume = volume;
        return 0;
    }

    public synchronized int getAudioMixingCurrentPosition() {
        long played = mixingPlayed;
        if (mixingState == Constants.AUDIO_MIXING_STATE_PLAYING) played += System.currentTimeMillis() - mixingStartedAt;
        return mixingState == Constants.AUDIO_MIXING_STATE_STOPPED ? 0 : (int) played;
    }

    public int getAudioMixingDuration() {
        return 0;
    }

}
