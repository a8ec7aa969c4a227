package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Gift catalogue of a room (live/reward/config): data.gift holds the normal gifts, data.pack the
 * gifts in the user's backpack.
 */
public class GiftBean extends BaseResponse<GiftBean.DataBean> {

    public static class DataBean {
        private List<Gift> gift;
        private List<Gift> pack;

        public List<Gift> getGift() {
            return gift;
        }

        public List<Gift> getPack() {
            return pack;
        }
    }

    /**
     * reward_num is the price in coins; 0 marks a free gift, of which free_limit are left today.
     * In the backpack free_limit is the number owned.
     */
    public static class Gift {
        private String callback_id;
        private String title;
        private String image;
        private String svga;
        private int reward_num;
        private int free_limit;

        public String getCallback_id() {
            return callback_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getSvga() {
            return svga;
        }

        public int getReward_num() {
            return reward_num;
        }

        public int getFree_limit() {
            return free_limit;
        }
    }
}
