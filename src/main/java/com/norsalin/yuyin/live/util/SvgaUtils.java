/*
 * Keeps a queue of animation URLs and plays them one at a time through a single SVGAImageView.
 * initAnimator must run before the first startAnimator, because it creates the parser and installs
 * the finish callback and close click that drive playNext. playing stays true from the start of a
 * decode until the queue runs dry, so startAnimator starts playback only when idle and otherwise
 * leaves the next entry to onFinished. Decoding is asynchronous, and its results are posted to the
 * UI thread before any view is touched.
 */
package com.norsalin.yuyin.live.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.norsalin.yuyin.live.model.ChannelData;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.LinkedList;

/**
 * Plays the full-screen gift animations one after another. The user's own gifts go to the front
 * of the queue; the close button ends the current one and drops the queue.
 */
public class SvgaUtils {
    private final Activity activity;
    private final SVGAImageView svgaImage;
    private final ImageView closeButton;
    private final LinkedList<String> queue = new LinkedList<>();
    private SVGAParser parser;
    private boolean playing;

    public SvgaUtils(Activity activity, SVGAImageView svgaImage, ImageView closeButton) {
        this.activity = activity;
        this.svgaImage = svgaImage;
        this.closeButton = closeButton;
    }

    public void initAnimator() {
        parser = new SVGAParser(activity);
        // One loop per animation, so onFinished fires after each play and moves on to the next
        // entry.
        svgaImage.setLoops(1);
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                playNext();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        closeButton.setOnClickListener(v -> {
            // Clearing before playNext sends it down the empty branch, which hides both views and
            // resets playing.
            queue.clear();
            svgaImage.stopAnimation();
            playNext();
        });
    }

    public void startAnimator(String senderUserId, String svgaUrl) {
        // A member_user_id of 0 never counts as the sender. Several own gifts end up newest first,
        // since each addFirst goes ahead of the last.
        if (ChannelData.member_user_id != 0 && String.valueOf(ChannelData.member_user_id).equals(senderUserId)) {
            queue.addFirst(svgaUrl);
        } else {
            queue.addLast(svgaUrl);
        }
        if (!playing) playNext();
    }

    private void playNext() {
        // Also ends the chain once the activity is finishing, so no decode starts for a closing
        // screen.
        if (activity.isFinishing() || queue.isEmpty()) {
            playing = false;
            svgaImage.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            return;
        }
        playing = true;
        // Removed before decoding, so a failed or closed entry is never retried.
        String url = queue.removeFirst();
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    activity.runOnUiThread(() -> {
                        svgaImage.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        svgaImage.setVideoItem(videoItem);
                        svgaImage.startAnimation();
                    });
                }

                @Override
                public void onError() {
                    // A decode failure moves on to the next entry instead of stalling the queue.
                    activity.runOnUiThread(() -> playNext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed URL makes new URL throw before any decode starts; playNext then moves
            // straight on, recursing once for each consecutive bad entry.
            playNext();
        }
    }
}
