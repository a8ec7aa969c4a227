/*
 * Holds the privilege list from the reply's data; each Data entry carries title, desc and img
 * strings, which are read-only and null when the reply omits the key.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of payv2_peiBanVipDesc: the VIP privileges.
 */
public class VipExplain extends BaseResponse<List<VipExplain.Data>> {

    public static class Data {
        private String title;
        private String desc;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg() {
            return img;
        }
    }
}
