/*
 * Loads images into ImageViews through Glide, routing every request through with(). That method
 * skips the load when the view is null or its activity is destroyed. Remote images can be shown
 * normally or blurred by BlurTransformation, and local paths are loaded without Glide's disk
 * cache.
 */
package com.norsalin.yuyin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void loadImg(ImageView imageView, String url) {
        RequestManager manager = with(imageView);
        if (manager == null) return;
        manager.load(url).into(imageView);
    }

    /** blur 为 true 时显示模糊图（未开通会员等不能看清的头像） */
    public static void loadImg(ImageView imageView, String url, boolean blur) {
        if (!blur) {
            loadImg(imageView, url);
            return;
        }
        RequestManager manager = with(imageView);
        if (manager == null) return;
        // The blur is part of the request, so Glide caches the blurred and plain versions of the
        // same url separately.
        manager.load(url).transform(new BlurTransformation()).into(imageView);
    }

    /** 本地路径或 content/file uri */
    public static void loadLocalImage(ImageView imageView, String path) {
        RequestManager manager = with(imageView);
        if (manager == null) return;
        // Local files are not copied into Glide's disk cache, since they are already on the
        // device.
        manager.load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    private static RequestManager with(ImageView imageView) {
        if (imageView == null) return null;
        Context context = imageView.getContext();
        // Glide.with throws for a destroyed activity, so such loads are dropped here instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return null;
        return Glide.with(imageView);
    }

    /** 缩小后做两遍盒式模糊 */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.norsalin.yuyin.utils.GlideUtils.BlurTransformation";
        private static final int SAMPLING = 8;
        private static final int RADIUS = 3;

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Works on a copy shrunk by 8 in each direction, but never below 1 pixel; an 800×600
            // source becomes 100×75. The result stays small and looks blurrier once the view
            // scales it back up.
            int w = Math.max(1, toTransform.getWidth() / SAMPLING);
            int h = Math.max(1, toTransform.getHeight() / SAMPLING);
            // The copy is made a mutable ARGB_8888 bitmap because setPixels below needs a mutable
            // bitmap.
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // Two rounds of horizontal-then-vertical box blur give a smoother, wider blur than a
            // single round.
            for (int pass = 0; pass < 2; pass++) {
                boxBlur(pixels, w, h, true);
                boxBlur(pixels, w, h, false);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
            return small;
        }

        private static void boxBlur(int[] px, int w, int h, boolean horizontal) {
            // A line is a row when horizontal and a column otherwise; len is the number of pixels
            // along that line.
            int lines = horizontal ? h : w, len = horizontal ? w : h;
            int[] out = new int[len];
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < len; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // Averages each channel over up to 7 pixels around i, clipped at the ends: at
                    // i = 0 only k = 0..3 count, so n = 4.
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                        int c = px[horizontal ? line * w + k : k * w + line];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
                // Results go to out first and are copied back only after the whole line is done,
                // so every average uses the line's unblurred values.
                for (int i = 0; i < len; i++) {
                    px[horizontal ? line * w + i : i * w + line] = out[i];
                }
            }
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The fixed id enters the cache key, and equals and hashCode make all instances equal;
            // that matches the blur, which has no per-instance settings.
            messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }
    }
}
