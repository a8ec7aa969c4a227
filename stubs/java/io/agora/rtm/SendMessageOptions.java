// Stand-in for Agora RTM 1.x SendMessageOptions: whether a peer message is kept for an offline peer.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessage;
    public boolean enableHistoricalMessaging;
}
