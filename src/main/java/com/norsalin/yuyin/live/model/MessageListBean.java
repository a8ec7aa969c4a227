package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.ui.model.ChatMsg;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one chat with another account.
 */
public class MessageListBean {
    private String accountOther;
    private List<ChatMsg> messageBeanList;

    public MessageListBean(String accountOther, List<ChatMsg> messageBeanList) {
        this.accountOther = accountOther;
        this.messageBeanList = messageBeanList;
    }

    /**
     * Builds the list from the peer messages RtmManager holds unread for this account.
     */
    public MessageListBean(String accountOther, RtmManager rtmManager) {
        this.accountOther = accountOther;
        messageBeanList = new ArrayList<>();
        for (RtmMessage rtmMessage : rtmManager.getAllOfflineMessages(accountOther)) {
            ChatMsg msg = ChatMsg.fromJsonString(rtmMessage.getText());
            if (msg != null) {
                messageBeanList.add(msg);
            }
        }
    }

    public String getAccountOther() {
        return accountOther;
    }

    public List<ChatMsg> getMessageBeanList() {
        return messageBeanList;
    }

    public void setMessageBeanList(List<ChatMsg> messageBeanList) {
        this.messageBeanList = messageBeanList;
    }
}
