/*
 * Scans a string for bracketed emoticon names and covers each one it can resolve with an ImageSpan
 * of the matching drawable. The images are sized from the TextView's text size. Unknown names stay
 * as plain text.
 */
package com.norsalin.yuyin.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的 [表情名] 换成表情图片
 */
public class SpanStringUtils {

    /**
     * Matches a bracket pair with no brackets inside it, so "[[smile]" matches only "[smile]".
     */
    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static SpannableString getEmotionContent(int emotionType, Context context, TextView tv, String source) {
        SpannableString spannable = new SpannableString(source == null ? "" : source);
        // The cast applies before the multiply: a 20.5px text size becomes 20, then 20 * 13 / 10 =
        // 26px square images.
        int size = (int) tv.getTextSize() * 13 / 10;
        Matcher matcher = EMOTION.matcher(spannable);
        while (matcher.find()) {
            int imgRes = EmotionUtils.getImgByName(emotionType, matcher.group());
            // A -1 from the lookup leaves that bracketed text unchanged.
            if (imgRes == -1) continue;
            Drawable drawable = ContextCompat.getDrawable(context, imgRes);
            if (drawable == null) continue;
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole match, brackets included, so the image replaces the name
            // on screen.
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
