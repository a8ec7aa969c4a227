package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.live.manager.RtmManager;
import com.norsalin.yuyin.live.util.MessageUtil;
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
     * Builds the list from the messages kept for this account and those RtmManager holds unread.
     */
    public MessageListBean(String accountOther, RtmManager rtmManager) {
        this.accountOther = accountOther;
        messageBeanList = new ArrayList<>();
        // What MessageUtil kept for this chat (the last visit, messages that came while another
        // chat was open) comes before the unread ones.
        MessageListBean cached = MessageUtil.getExistMessageListBean(accountOther);
        if (cached != null) {
            messageBeanList.addAll(cached.getMessageBeanList());
        }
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
