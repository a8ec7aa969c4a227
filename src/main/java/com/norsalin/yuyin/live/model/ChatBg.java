package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * Chat bubble styles of a room (live/reward/chatconfig). type 0 are fan-club bubbles, 1 noble ones.
 */
public class ChatBg extends BaseResponse<List<ChatBg.Bubble>> {

    public static class Bubble {
        private int type;
        private int get_type;
        private String fontColor;
        /**
         * Local selection state of the bubble list; not part of the reply.
         */
        private transient boolean select;

        public int getType() {
            return type;
        }

        public int getGet_type() {
            return get_type;
        }

        public String getFontColor() {
            return fontColor;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
