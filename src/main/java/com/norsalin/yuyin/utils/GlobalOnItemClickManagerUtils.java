/*
 * Turns clicks on an emoji grid into edits of one EditText, shared through a single instance.
 * attachToEditText decides which field receives the edits; until it is called, clicks do nothing.
 * Each listener inserts the clicked name at the cursor or deletes before it. It then re-renders
 * the whole text with SpanStringUtils.getEmotionContent and restores the cursor.
 */
package com.norsalin.yuyin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * 表情面板的点击：把所点表情插入到绑定的输入框光标处，删除项删掉光标前的一个字符或表情
 */
public class GlobalOnItemClickManagerUtils {

    @SuppressLint("StaticFieldLeak")
    private static GlobalOnItemClickManagerUtils instance;
    /**
     * Only the application context is kept, whatever context getInstance first receives.
     */
    private final Context context;
    private EditText editText;

    private GlobalOnItemClickManagerUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalOnItemClickManagerUtils.class) {
                if (instance == null) {
                    instance = new GlobalOnItemClickManagerUtils(context);
                }
            }
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * 表情网格的点击监听：网格适配器的 getItem 返回表情名（如 "[微笑]"），
     * 不是表情名的项（删除键）删除光标前的内容
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(final int emotionMapType) {
        return (parent, view, position, id) -> {
            if (editText == null) return;
            Object item = parent.getAdapter().getItem(position);
            String name = item instanceof String ? (String) item : null;
            // getSelectionStart is -1 when there is no selection, which is clamped to 0.
            int cursor = Math.max(editText.getSelectionStart(), 0);
            StringBuilder sb = new StringBuilder(editText.getText().toString());
            if (name == null || EmotionUtils.getImgByName(emotionMapType, name) == -1) {
                if (cursor == 0) return;
                // 光标前是完整的表情名时整个删掉，否则删一个字符
                int start = cursor - 1;
                // For "hi[微笑]" with the cursor at 6, the char at 5 is ']' and the '[' is at 2. If
                // "[微笑]" is a known name, positions 2–6 are removed and the cursor lands at 2.
                int open = sb.lastIndexOf("[", cursor - 1);
                if (sb.charAt(cursor - 1) == ']' && open >= 0
                        && EmotionUtils.getImgByName(emotionMapType, sb.substring(open, cursor)) != -1) {
                    start = open;
                }
                sb.delete(start, cursor);
                editText.setText(SpanStringUtils.getEmotionContent(emotionMapType, context, editText, sb.toString()));
                editText.setSelection(start);
                return;
            }
            sb.insert(cursor, name);
            editText.setText(SpanStringUtils.getEmotionContent(emotionMapType, context, editText, sb.toString()));
            // The cursor moves past the inserted name, e.g. from 2 to 6 after inserting "[微笑]".
            editText.setSelection(cursor + name.length());
        };
    }
}
