// Stand-in for Agora RTM 1.x RtmRequestId: the id of a media upload or download.
package io.agora.rtm;

import java.util.concurrent.atomic.AtomicLong;

public class RtmRequestId {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private final long id = NEXT.getAndIncrement();

    public long getId() {
        return id;
    }
}
