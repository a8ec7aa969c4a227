/*
 * Extends the raw BaseResponse type without a payload type and adds its own fields for a channel
 * image id and URL, plus an Image holding preview and origin strings. Gson fills all of them by
 * field name from the response JSON.
 */
package com.norsalin.yuyin.ui.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

public class ImageBean extends BaseResponse {

    private String channel_image_id;
    private String channel_image_url;
    public Image list;

    public String getChannel_image_id() {
        return channel_image_id;
    }

    public void setChannel_image_id(String channel_image_id) {
        this.channel_image_id = channel_image_id;
    }

    public String getChannel_image_url() {
        return channel_image_url;
    }

    public void setChannel_image_url(String channel_image_url) {
        this.channel_image_url = channel_image_url;
    }

    public Image getList() {
        return list;
    }

    public void setList(Image list) {
        this.list = list;
    }

    /**
     * Prints only the Image, leaving out the id and URL fields.
     */
    @Override
    public String toString() {
        return "ImageBean{" +
                "list=" + list +
                '}';
    }

    /**
     * A non-static inner class, so any instance made in code needs an enclosing ImageBean.
     */
    public class Image {
        String preview;
        String origin;

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        @Override
        public String toString() {
            // Labels itself "ImageBean" as well, so logged output looks the same as the outer
            // type's.
            return "ImageBean{" +
                    "preview='" + preview + '\'' +
                    ", origin='" + origin + '\'' +
                    '}';
        }
    }
}
