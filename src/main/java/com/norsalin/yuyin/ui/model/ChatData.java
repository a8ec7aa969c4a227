/*
 * Holds one conversation's payload inside the generic BaseResponse envelope: its messages, chat
 * id, the other user's MatchInfo and two counters. Gson fills the nested Data from the response
 * JSON by field name, so field names must match the JSON keys. The setters let callers change the
 * counters or list locally after parsing.
 */
package com.norsalin.yuyin.ui.model;

import com.google.gson.annotations.SerializedName;
import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

public class ChatData extends BaseResponse<ChatData.Data> {

    public class Data {
        /**
         * Gson accepts either a "list" or a "data" key for the messages, so both response shapes
         * land in this one field.
         */
        @SerializedName(value = "list", alternate = "data")
        private List<ChatMsg> list;

        private int chat_id;

        private MatchInfo user_info;

        /**
         * Both counters stay 0 when the JSON omits them, since Gson leaves primitive fields at
         * their default.
         */
        private int chat_count;
        private int unlock_count;

        public MatchInfo getUser_info() {
            return user_info;
        }

        public int getChat_count() {
            return chat_count;
        }

        public int getUnlock_count() {
            return unlock_count;
        }

        public void setUnlock_count(int unlock_count) {
            this.unlock_count = unlock_count;
        }

        public void setChat_count(int chat_count) {
            this.chat_count = chat_count;
        }

        public void setUser_info(MatchInfo user_info) {
            this.user_info = user_info;
        }

        public int getChat_id() {
            return chat_id;
        }

        public void setChat_id(int chat_id) {
            this.chat_id = chat_id;
        }

        public List<ChatMsg> getList() {
            return list;
        }

        public void setList(List<ChatMsg> list) {
            this.list = list;
        }
    }
}
