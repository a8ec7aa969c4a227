/*
 * Helpers for media in the Agora RTM chat: a per-app cache path for downloaded files, low-quality
 * JPEG bytes from a bitmap or an image URL, and wrappers that upload a local file as an RTM file
 * message or download one into the cache. cacheFile names the cache file by the message's media
 * id, so a second request for the same media returns the stored path without downloading.
 */
package com.norsalin.yuyin.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmRequestId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

public class AudioFileUtil {

    private static final String CACHE_DIR = "rtm_audio_disk_cache";

    public static String getCacheFile(Context context, String fileName) {
        // Creates the cache folder on first use; fileName is joined to it as given.
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return new File(cacheDir, fileName).getAbsolutePath();
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 10 of 100 trades detail for a small byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);

        return baos.toByteArray();
    }

    public static byte[] preloadImage(Context context, String url, int width, int height) {
        try {
            // get() blocks until Glide has decoded the bitmap at width by height, so this must run
            // off the main thread. On an execution failure or an interruption the method returns
            // null.
            Bitmap bitmap = Glide.with(context).asBitmap().encodeQuality(10).load(url).submit(width, height).get();

            return bitmapToByteArray(bitmap);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 文件上传
     */
    public static void uploadFile(
            final Context context,
            final RtmClient mRtmClient,
            final String file,
            final ResultCallback<RtmMessage> callback
    ) {
        // The uploaded file's message reaches callback as a plain RtmMessage; success and failure
        // are passed on unchanged.
        mRtmClient.createFileMessageByUploading(
                file,
                new RtmRequestId(),
                new ResultCallback<RtmFileMessage>() {
                    @Override
                    public void onSuccess(RtmFileMessage rtmMediaMessage) {
                        Log.e("a", "-----uploadFile----onSuccess-------->");

                        callback.onSuccess(rtmMediaMessage);
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        Log.e("a", "-----uploadFile----onFailure-------->");

                        callback.onFailure(errorInfo);
                    }
                });
    }

    /**
     * 缓存文件
     */
    public static void cacheFile(final Context context,
                                 RtmClient mRtmClient,
                                 RtmFileMessage fileMessage,
                                 final ResultCallback<String> callback
    ) {
        final String path = getCacheFile(context, fileMessage.getMediaId());
        File file = new File(path);

        // Any existing file at the path counts as cached and is returned at once; otherwise the
        // media is downloaded there and the same path is reported.
        if (file.exists()) {
            callback.onSuccess(path);
        } else {
            mRtmClient.downloadMediaToFile(
                    fileMessage.getMediaId(),
                    path,
                    new RtmRequestId(),
                    new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            callback.onSuccess(path);
                        }

                        @Override
                        public void onFailure(ErrorInfo errorInfo) {
                            callback.onFailure(errorInfo);
                        }
                    }
            );
        }
    }
}
