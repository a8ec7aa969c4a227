/*
 * Keeps one MediaPlayer for voice clips. play() first notes whether the tapped source is the clip
 * already loaded, then always calls stop(). After that it either returns, which turns a second tap
 * into a stop, or it builds a new player, prepares it asynchronously and starts it together with
 * the bubble's looping animation. Completion, errors and the next play() all go through stop(), so
 * player, playingSource and playingView are set and cleared together.
 */
package com.norsalin.yuyin.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.norsalin.yuyin.utils.MLog;

/**
 * Plays one voice message at a time. The clip is a remote URL or a local file path; its bubble's
 * animation runs while it plays. Tapping the playing clip again stops it, tapping another one
 * switches to it.
 */
public class PlayRecordManager {
    private static PlayRecordManager instance;

    private MediaPlayer player;
    private String playingSource;
    private LottieAnimationView playingView;

    private PlayRecordManager() {
    }

    public static synchronized PlayRecordManager getInstance() {
        if (instance == null) {
            instance = new PlayRecordManager();
        }
        return instance;
    }

    public void play(Context context, String source, LottieAnimationView animView) {
        // This must be worked out before stop(), which clears playingSource. It needs a live
        // player, so once a clip has finished, tapping it again plays it anew.
        boolean sameClip = player != null && source != null && source.equals(playingSource);
        stop();
        if (sameClip || source == null || source.isEmpty()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        try {
            // Sources starting with "http" are opened as a Uri with the application context;
            // anything else is passed on as a file path.
            if (source.startsWith("http")) {
                mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(source));
            } else {
                mediaPlayer.setDataSource(source);
            }
        } catch (Exception e) {
            MLog.e("PlayRecordManager", "bad source " + source + ": " + e);
            // The fields were already cleared by stop(), so after a bad source nothing is playing.
            mediaPlayer.release();
            return;
        }
        // The fields are set before prepareAsync, so a tap during preparation counts as the same
        // clip and stops it.
        player = mediaPlayer;
        playingSource = source;
        playingView = animView;
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (animView != null) {
                animView.setRepeatCount(LottieDrawable.INFINITE);
                animView.playAnimation();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> stop());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            MLog.e("PlayRecordManager", "play error " + what + "/" + extra);
            stop();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        mediaPlayer.prepareAsync();
    }

    /**
     * Stops the current clip, if any, and puts its animation back to the first frame.
     */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingView != null) {
            playingView.cancelAnimation();
            playingView.setProgress(0f);
            playingView = null;
        }
        playingSource = null;
    }
}
