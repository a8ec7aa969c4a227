// Stand-in for Agora RTM 1.x RtmFileMessage: a message carrying an uploaded file's media id.
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
    final String mediaId;
    final long size;
    private String fileName;

    RtmFileMessage(String mediaId, long size, String fileName) {
        super("");
        this.mediaId = mediaId;
        this.size = size;
        this.fileName = fileName;
    }

    public String getMediaId() {
        return mediaId;
    }

    public long getSize() {
        return size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    RtmMessage copy() {
        RtmFileMessage m = new RtmFileMessage(mediaId, size, fileName);
        m.setText(getText());
        m.serverReceivedTs = System.currentTimeMillis();
        return m;
    }
}
