// Part of the Agora RTM 1.x stand-in (no such class in the SDK): the in-process "server" that all RtmClients
// of this process share. It keeps who is logged in, offline peer messages, user attributes, channel
// members and uploaded media, and runs every SDK callback on one worker thread, in order.
package io.agora.rtm;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class RtmHub {
    static final Object LOCK = new Object();
    static final Map<String, RtmClient> online = new HashMap<>();
    static final Map<String, List<Object[]>> offline = new HashMap<>(); // peer -> {message, senderId}
    static final Map<String, LinkedHashMap<String, String>> userAttributes = new HashMap<>();
    static final Map<String, List<RtmChannel>> channels = new HashMap<>();
    static final Map<String, byte[]> media = new HashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-callbacks");
        t.setDaemon(true);
        return t;
    });

    private RtmHub() {
    }

    static void post(Runnable r) {
        WORKER.execute(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    static <T> void ok(ResultCallback<T> cb, T value) {
        if (cb != null) post(() -> cb.onSuccess(value));
    }

    static void fail(ResultCallback<?> cb, int code, String desc) {
        if (cb != null) post(() -> cb.onFailure(new ErrorInfo(code, desc)));
    }

    /** Waits until every callback queued so far has run (for tests). */
    public static void flush() {
        try {
            WORKER.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets all users, messages, channels and media (for tests). */
    public static void reset() {
        synchronized (LOCK) {
            online.clear();
            offline.clear();
            userAttributes.clear();
            channels.clear();
            media.clear();
        }
        flush();
    }
}
