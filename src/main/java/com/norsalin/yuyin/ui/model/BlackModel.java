/*
 * Wraps one list of fan list entries, reusing FansModel's item type, under a single data field.
 */
package com.norsalin.yuyin.ui.model;

import java.util.List;

public class BlackModel {
    List<FansModel.ListsBean> data;

    public List<FansModel.ListsBean> getData() {
        return data;
    }

    public void setData(List<FansModel.ListsBean> data) {
        this.data = data;
    }
}
