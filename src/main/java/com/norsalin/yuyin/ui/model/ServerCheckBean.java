package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

/**
 * Reply of server_check: the RTM token beside data, and the splash settings in data.
 */
public class ServerCheckBean extends BaseResponse<ServerCheckBean.Data> {

    private String rtm_token;

    public String getRtm_token() {
        return rtm_token;
    }

    public static class Data {
        /** 0 none, 1 or 2 ad splash, 3 own image. */
        private int ad_type;
        private String splashscreen;
        private String splashscreen_3x;
        private String splashscreen_url;

        public int getAd_type() {
            return ad_type;
        }

        public String getSplashscreen() {
            return splashscreen;
        }

        public String getSplashscreen_3x() {
            return splashscreen_3x;
        }

        public String getSplashscreen_url() {
            return splashscreen_url;
        }
    }
}
