/*
 * Keeps one process-wide, in-memory list of conversations, each a MessageListBean keyed by the
 * other account. addMessageBean parses an incoming RTM message's text into a ChatMsg and files it
 * under that account, creating a conversation if none exists. getExistMessageListBean hands a
 * conversation out by removing it from the list. The class also holds intent-extra keys and posts
 * chat file uploads over HTTP.
 */
package com.norsalin.yuyin.live.util;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.HttpActionHandle;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.model.MessageListBean;
import com.norsalin.yuyin.ui.model.ChatMsg;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MessageUtil {
    public final static int MAX_INPUT_NAME_LENGTH = 64;

    public static void addMessageListBeanList(MessageListBean messageListBean) {
        messageListBeanList.add(messageListBean);
    }

    public static void cleanMessageListBeanList() {
        messageListBeanList.clear();
    }

    /**
     * Removes and returns the first conversation for accountOther, or null if there is none, so a
     * second call for the same account returns null unless the conversation is added back.
     */
    public static MessageListBean getExistMessageListBean(String accountOther) {
        int index = existMessageListBean(accountOther);
        if (index > -1) {
            return messageListBeanList.remove(index);
        } else {
            return null;
        }
    }

    /**
     * Linear scan that stops at the first match and returns -1 if nothing matches; if reading an
     * entry throws, the exception is printed and -1 is returned even if a later entry would match.
     */
    private static int existMessageListBean(String accountOther) {
        int index = -1;
        try {
            for (int i = 0, size = messageListBeanList.size(); i < size; i++) {
                if (messageListBeanList.get(i).getAccountOther().equals(accountOther)) {
                    index = i;
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    public static void addMessageBean(String accountOther, RtmMessage rtmMessage) {
        ChatMsg chatMsg = ChatMsg.fromJsonString(rtmMessage.getText());
        int index = existMessageListBean(accountOther);
        if (index == -1) {//不存在则新建
            List<ChatMsg> messageBeanList = new ArrayList<>();
            messageBeanList.add(chatMsg);
            messageListBeanList.add(new MessageListBean(accountOther, messageBeanList));
        } else {
            // Removing the conversation and re-adding it moves it to the tail, so the list [A,B,C]
            // becomes [B,C,A] after a message for A.
            MessageListBean messageListBean = messageListBeanList.remove(index);
            List<ChatMsg> messageBeanList = messageListBean.getMessageBeanList();
            messageBeanList.add(chatMsg);
            messageListBean.setMessageBeanList(messageBeanList);
            messageListBeanList.add(messageListBean);
        }
    }


    public static final String CHAT_FROM = "chat_from";

    public static Random RANDOM = new Random();

    public static final int[] COLOR_ARRAY
            = new int[]{
            R.drawable.chat_input_bg

    };

    public static final String INTENT_EXTRA_USER_ID = "userId";
    public static final String INTENT_EXTRA_IS_PEER_MODE = "chatMode";
    public static final String INTENT_EXTRA_TARGET_NAME = "targetName";

    public static final int ACTIVITY_RESULT_CONN_ABORTED = 1;


    /**
     * Shared state behind every conversation method above; it is emptied only by
     * cleanMessageListBeanList or by callers taking entries out.
     */
    private static List<MessageListBean> messageListBeanList = new ArrayList<>();

    public static void uploadFile(boolean isImage, String filePath, HttpActionHandle handler) {
        Map<String, String> map = new HashMap<>();
        // The upload type is "1" for an image and "2" for any other file.
        map.put("type", isImage ? "1" : "2");
        OKhttpRequest request = new OKhttpRequest(handler);
        request.upLoadImagePost("upLoad", "voiceduser_uploadChat", map, "imgfile", filePath);
    }
}
