/*
 * Records voice clips while the button is held. A non-null recorder marks an active recording:
 * record() sets it only after the MediaRecorder has started, touch events act only while it is
 * set, and finish() clears it. Release, cancel, detach and the one-minute timer all end in
 * finish(). That call stops and frees the recorder, resets the UI, then deletes the file or passes
 * it to the listener. Because finish() returns at once when no recorder is set, a second ending
 * event after the first does nothing.
 */
package com.norsalin.yuyin.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.live.util.AudioFileUtil;
import com.norsalin.yuyin.utils.MLog;

import java.io.File;

/**
 * Hold-to-talk button. {@link #record()} starts recording into a new cache file (the screen calls
 * it once the permissions are granted during the long press). Lifting the finger ends it and
 * hands the length and file to the listener; sliding up past the button cancels, and a clip
 * under a second is dropped. Recording stops by itself after a minute.
 */
public class AudioRecordButton extends AppCompatButton {

    public interface AudioFinishRecorderListener {
        /**
         * @param seconds  recorded length in seconds
         * @param filePath the audio file
         * @param fileName the file's name within its folder
         */
        void onRecordFinished(float seconds, String filePath, String fileName);
    }

    private static final long MIN_LENGTH_MS = 1000;
    private static final long MAX_LENGTH_MS = 60 * 1000;

    /**
     * Main-thread handler for the one-minute limit and for hiding the too-short hint.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reaching the limit keeps the clip. The ACTION_UP that follows finds no recorder and is
     * ignored.
     */
    private final Runnable maxLengthReached = () -> finish(false);
    private AudioFinishRecorderListener listener;
    private TextView hintView;
    private LottieAnimationView animView;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    /**
     * Set while the finger is above the button, and checked on release.
     */
    private boolean willCancel;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener, TextView hintView, LottieAnimationView animView) {
        this.listener = listener;
        this.hintView = hintView;
        this.animView = animView;
    }

    public void record() {
        // Ignores a second call while a recording is running.
        if (recorder != null) {
            return;
        }
        // The timestamp in the name gives each recording its own cache file.
        filePath = AudioFileUtil.getCacheFile(getContext(), "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            MLog.e("AudioRecordButton", "record failed: " + e);
            // A recorder that failed to start is freed, and the field stays null, so touches and
            // finish() ignore it.
            mediaRecorder.release();
            return;
        }
        recorder = mediaRecorder;
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // length.
        startTime = SystemClock.elapsedRealtime();
        willCancel = false;
        handler.postDelayed(maxLengthReached, MAX_LENGTH_MS);
        setText(R.string.record_release_to_send);
        showHint(R.string.record_slide_up_cancel);
        if (animView != null) {
            animView.setVisibility(View.VISIBLE);
            animView.playAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorder != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Above the button's top edge the clip will be dropped on release.
                    boolean cancel = event.getY() < 0;
                    // The hint is rewritten only when the finger crosses the edge, not on every
                    // move.
                    if (cancel != willCancel) {
                        willCancel = cancel;
                        showHint(cancel ? R.string.record_release_to_cancel : R.string.record_slide_up_cancel);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    finish(willCancel);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A gesture taken away by a parent discards the clip.
                    finish(true);
                    break;
            }
        }
        // The base class still handles the press state and clicks.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window discards any recording in progress.
        finish(true);
    }

    private void finish(boolean cancel) {
        if (recorder == null) {
            return;
        }
        // Only the limit timer is removed. A pending hide of the too-short hint still runs.
        handler.removeCallbacks(maxLengthReached);
        // Measured before stop(), so the length covers the time the button was held.
        long length = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured at all.
            stopped = false;
        }
        recorder.release();
        recorder = null;
        setText(R.string.record_hold_to_talk);
        if (animView != null) {
            animView.cancelAnimation();
            animView.setVisibility(View.GONE);
        }
        // For example, release after 800 ms without cancelling gives keep = false, the too-short
        // hint and a deleted file. A release after 2350 ms is kept.
        boolean keep = !cancel && stopped && length >= MIN_LENGTH_MS;
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
            // A cancelled clip hides the hint without a message.
            if (!keep && !cancel) {
                // A too-short clip says so for a second.
                showHint(R.string.record_too_short);
                handler.postDelayed(() -> hintView.setVisibility(View.GONE), 1000);
            }
        }
        if (!keep) {
            // Any clip not kept has its file removed, and the listener is not called.
            new File(filePath).delete();
            return;
        }
        if (listener != null) {
            // Whole milliseconds become fractional seconds: 2350 ms gives 2.35.
            listener.onRecordFinished(length / 1000f, filePath, new File(filePath).getName());
        }
    }

    private void showHint(int resId) {
        if (hintView != null) {
            hintView.setText(resId);
            hintView.setVisibility(View.VISIBLE);
        }
    }
}
