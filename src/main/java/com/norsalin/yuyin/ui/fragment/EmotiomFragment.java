/*
 * The grid is built entirely in code. setContentLayout creates a seven-column GridView, initView
 * fills names from the keys of the classic emoji map, and initListener hands every cell tap to the
 * shared click manager for the classic type. The adapter serves two kinds of cell: an ImageView
 * for each emotion, and a TextView delete key at position names.size(). Emotions appear in
 * whatever order the map's keySet iterates.
 */
package com.norsalin.yuyin.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.EmotionUtils;
import com.norsalin.yuyin.utils.GlobalOnItemClickManagerUtils;
import com.norsalin.yuyin.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's emoji panel: a grid of the classic emotions with a delete key at the end. A tap goes
 * to GlobalOnItemClickManagerUtils, which edits the input the chat attached to it.
 */
public class EmotiomFragment extends BaseFragment {

    /**
     * With N emotions the grid holds N + 1 cells. For example, 20 names give 21 cells, which is
     * exactly three rows of seven.
     */
    private static final int COLUMNS = 7;
    private GridView gridView;
    /**
     * Emotion names in map order; the delete key is the extra last cell.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        // The same 8dp value, converted to pixels, pads all four sides and also sets the gap
        // between rows.
        int padding = Util.dp2px(inflater.getContext(), 8);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setVerticalSpacing(padding);
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    @Override
    public void initView() {
        names.addAll(EmotionUtils.getEmojiMap(EmotionUtils.EMOTION_CLASSIC_TYPE).keySet());
        gridView.setAdapter(new EmotionAdapter());
    }

    @Override
    public void initListener() {
        super.initListener();
        // The manager is looked up with the current activity. The one listener receives taps on
        // emotion cells and on the delete cell alike.
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity())
                .getOnItemClickListener(EmotionUtils.EMOTION_CLASSIC_TYPE));
    }

    private class EmotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra cell is the delete key. With 20 names, getCount is 21 and the delete key
            // sits at position 20.
            return names.size() + 1;
        }

        /**
         * The emotion name, or null for the delete key.
         */
        @Override
        public Object getItem(int position) {
            return position < names.size() ? names.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the list from handing a recycled ImageView to the delete cell or
            // a TextView to an emotion cell.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < names.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is 32dp tall and fills its column's width.
            int size = Util.dp2px(parent.getContext(), 32);
            if (position == names.size()) {
                // A recycled view is reused only if it is a TextView; otherwise a new one is
                // built, so a wrong kind of view is never relabelled.
                TextView delete = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                delete.setText(R.string.ui_emotion_delete);
                delete.setGravity(Gravity.CENTER);
                delete.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                return delete;
            }
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The drawable is looked up by emotion name within the classic set, the same set whose
            // keys filled names.
            image.setImageResource(EmotionUtils.getImgByName(EmotionUtils.EMOTION_CLASSIC_TYPE, names.get(position)));
            return image;
        }
    }
}
