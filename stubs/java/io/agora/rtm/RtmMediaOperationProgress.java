// Stand-in for Agora RTM 1.x RtmMediaOperationProgress: bytes done of a media upload or download.
package io.agora.rtm;

public class RtmMediaOperationProgress {
    public long totalSize;
    public long currentSize;
}
