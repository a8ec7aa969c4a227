// Stand-in for Agora RTM 1.x RtmMessage: a text message with the hub's receive time and offline flag.
package io.agora.rtm;

public class RtmMessage {
    private String text;
    long serverReceivedTs;
    boolean offline;

    protected RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return offline;
    }

    /** The copy a receiver gets. */
    RtmMessage copy() {
        RtmMessage m = new RtmMessage(text);
        m.serverReceivedTs = System.currentTimeMillis();
        return m;
    }
}
