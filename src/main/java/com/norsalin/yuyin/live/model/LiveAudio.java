/*
 * Data holder for a works list reply: BaseResponse carries the data part as a DataBean, whose
 * lists field holds ListsBean entries, each an id, a title and an audio_url, all read through
 * getters.
 */
package com.norsalin.yuyin.live.model;

import com.norsalin.yuyin.ui.model.response.BaseResponse;

import java.util.List;

/**
 * An anchor's recorded works (user/works/index): data.lists holds one entry per work.
 */
public class LiveAudio extends BaseResponse<LiveAudio.DataBean> {

    public static class DataBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }
    }

    public static class ListsBean {
        private String id;
        private String title;
        private String audio_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAudio_url() {
            return audio_url;
        }
    }
}
