// Stand-in for SVGAPlayer's SVGAParser: loads the file's bytes from its URL on a worker thread and
// answers (on the main thread) onComplete with an undecoded SVGAVideoEntity, or onError when it can't be read.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                answer(in.readAllBytes(), callback);
            } catch (IOException e) {
                answer(null, callback);
            }
        }, "svga-parser").start();
    }

    private void answer(byte[] data, ParseCompletion callback) {
        main.post(() -> {
            if (data == null || data.length == 0) callback.onError();
            else callback.onComplete(new SVGAVideoEntity(data));
        });
    }
}
