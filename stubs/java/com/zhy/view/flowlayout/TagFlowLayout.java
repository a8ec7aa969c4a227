// Stand-in for FlowLayout's TagFlowLayout: tags from a TagAdapter in rows, a selected set with a maximum,
// and the tag-click / select listeners.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * The attribute set is passed only to the views above, so neither max_select nor
     * auto_select_effect is read from XML, as the library does. The limit therefore stays -1 until
     * setMaxSelectCount is called. This stub also does not keep the selection in saved instance
     * state, which the library does.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    /** -1 means no limit. */
    public void setMaxSelectCount(int count) {
        if (selected.size() > count && count >= 0) selected.clear();
        selectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        adapter.checkedChanged = true;
        changeAdapter();
    }

    /** Keeps the user's selection across data changes, unless the adapter was given a new selected list. */
    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        Set<Integer> preChecked = new HashSet<>(tagAdapter.checkedChanged ? tagAdapter.getPreCheckedList() : selected);
        tagAdapter.checkedChanged = false;
        selected.clear();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView frame = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            if (lp != null) {
                frame.setLayoutParams(generateLayoutParams(lp));
            } else {
                MarginLayoutParams mlp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int m = (int) (5 * getResources().getDisplayMetrics().density);
                mlp.setMargins(m, m, m, m);
                frame.setLayoutParams(mlp);
            }
            tag.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            frame.addView(tag);
            addView(frame);
            if (preChecked.contains(i) || tagAdapter.setSelected(i, tagAdapter.getItem(i))) {
                selected.add(i);
                frame.setChecked(true);
                tagAdapter.onSelected(i, tag);
            }
            final int position = i;
            frame.setOnClickListener(v -> {
                doSelect(frame, position);
                if (onTagClickListener != null) onTagClickListener.onTagClick(frame, position, this);
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (selectedMax == 1 && selected.size() == 1) {
                int pre = selected.iterator().next();
                TagView preView = (TagView) getChildAt(pre);
                preView.setChecked(false);
                tagAdapter.unSelected(pre, preView.getTagView());
                selected.remove(pre);
            } else if (selectedMax > 0 && selected.size() >= selectedMax) {
                return;
            }
            child.setChecked(true);
            tagAdapter.onSelected(position, child.getTagView());
            selected.add(position);
        } else {
            child.setChecked(false);
            tagAdapter.unSelected(position, child.getTagView());
            selected.remove(position);
        }
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selected));
    }
}
