/*
 * Carries a chat-list payload inside BaseResponse: the entries to show, the current user's match
 * info, and a like-me count with its own list of strings. Gson fills each field from the JSON key
 * of the same name. Any key that is absent leaves its list or object null and the count 0.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

public class ChatIModel extends BaseResponse<ChatIModel.ChatIData> {
    public class ChatIData {
        /**
         * Read as delivered and kept apart from like_me_list, so nothing here ties this number to
         * that list's size.
         */
        private int like_me_count;
        private List<String> like_me_list;
        private List<ChatItem> list;
        private UserMatchInfo user_data;

        public UserMatchInfo getUser_data() {
            return user_data;
        }

        public void setUser_data(UserMatchInfo user_data) {
            this.user_data = user_data;
        }

        public List<String> getLike_me_list() {
            return like_me_list;
        }

        public void setLike_me_list(List<String> like_me_list) {
            this.like_me_list = like_me_list;
        }

        public List<ChatItem> getList() {
            return list;
        }

        public void setList(List<ChatItem> list) {
            this.list = list;
        }

        public int getLike_me_count() {
            return like_me_count;
        }

        public void setLike_me_count(int like_me_count) {
            this.like_me_count = like_me_count;
        }
    }
}
