// Stand-in for Agora RTM 1.x RtmImageMessage: an image message (the type the client listener carries;
// this stand-in uploads files only, so none is sent).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
    RtmImageMessage() {
        super("");
    }
}
