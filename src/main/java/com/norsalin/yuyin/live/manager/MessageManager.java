/*
 * Declares how room messages are handled: incoming RTM messages go to processMessage, local ones
 * to addMessage, and outgoing text goes through the send overloads and sendOrder, which reports
 * back through an RTM ResultCallback.
 */
package com.norsalin.yuyin.live.manager;

import com.norsalin.yuyin.live.model.Message;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

public interface MessageManager {
    void processMessage(RtmMessage message);

    void addMessage(Message message);

    void sendMessage(String message);

    void sendMessage(String text, int action);

    void sendMessage(boolean showHint, String text, int action);

    void sendMessageOnlyToHttp(int uid, String action);

    void sendOrder(String account, int action, String broadcast, ResultCallback<Void> callback);
}
