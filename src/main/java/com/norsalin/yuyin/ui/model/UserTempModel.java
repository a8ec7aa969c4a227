package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

/**
 * Login reply: the session token beside data, and the account in data.
 */
public class UserTempModel extends BaseResponse<UserTempModel.Data> {

    private String token;

    public String getToken() {
        return token;
    }

    public static class Data {
        private String user_id;
        /** Empty when no phone is bound yet. */
        private String user_mobile;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_mobile() {
            return user_mobile;
        }
    }
}
