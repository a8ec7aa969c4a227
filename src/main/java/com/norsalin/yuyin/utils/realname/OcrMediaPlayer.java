/*
 * Plays a single audio asset at a time. Each new source releases the previous player first, and
 * release() frees it and leaves the field null.
 */
package com.norsalin.yuyin.utils.realname;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 播放 assets 里的动作语音提示
 */
public class OcrMediaPlayer {

    private MediaPlayer mediaPlayer;

    public void setMediaSource(Context context, String assetName, boolean loop) {
        // Releases any earlier player so that only one plays at a time.
        release();
        // The descriptor is closed when the block ends, after setDataSource has been given it.
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, a half-built player is released and the field is left null.
            release();
        }
    }

    public void stop() {
        // stop() keeps the player allocated. Only release() or the next setMediaSource frees it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
