/*
 * Wraps a shared title-bar layout: it finds the views by fixed ids in an Activity or a given root
 * View, and offers fluent setters that return this so calls can be chained. The left text and left
 * icon finish the activity by default until a listener replaces that. Most setters ignore a zero,
 * non-positive or empty argument and skip views the layout lacks, and several text setters also
 * make their view VISIBLE. Listener setters for the title, left icon, left text and right text
 * attach only to a view that is already VISIBLE, so the content setters must be called first.
 */
package com.norsalin.yuyin.builder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.utils.Util;

public class TitleBuilder {
    private Activity context;
    /**
     * Outermost container, toggled by visibility, hide and show and colored by setTitleBarColor.
     */
    private LinearLayout big_layout;
    private TextView text;
    /**
     * Inner bar, toggled separately by smallHide and smallShow.
     */
    private RelativeLayout titleBar;
    /**
     * Public and also returned by getLeftIco, so callers can change these views directly.
     */
    public ImageView leftIco,rightIco;
    public TextView leftText,rightText,leftText_behind;
    /**
     * Strip toggled by isImmersive and colored by setStateViewColor.
     */
    private LinearLayout stateView;

    /**
     * Looks up every view in the activity's content; an id missing from the layout yields null,
     * which most setters then skip.
     */
    public TitleBuilder(Activity context) {
        this.context = context;
        big_layout = context.findViewById(R.id.big_layout);
        text = context.findViewById(R.id.title_text);
        titleBar = context.findViewById(R.id.title_bar);
        leftIco = context.findViewById(R.id.title_leftIco);
        rightIco = context.findViewById(R.id.title_rightIco);
        leftText = context.findViewById(R.id.title_leftText);
        rightText = context.findViewById(R.id.title_rightText);
        stateView = context.findViewById(R.id.stateView);
        leftText_behind = context.findViewById(R.id.title_leftText_behind);
        initListen();
    }
    /**
     * Searches the given root view, such as a fragment layout, but still uses the activity for
     * finish and resource lookups.
     */
    public TitleBuilder(Activity context, View view) {
        this.context = context;
        big_layout = view.findViewById(R.id.big_layout);
        text = view.findViewById(R.id.title_text);
        titleBar = view.findViewById(R.id.title_bar);
        leftIco = view.findViewById(R.id.title_leftIco);
        rightIco =  view.findViewById(R.id.title_rightIco);
        leftText =  view.findViewById(R.id.title_leftText);
        rightText =  view.findViewById(R.id.title_rightText);
        stateView =  view.findViewById(R.id.stateView);
        leftText_behind =  view.findViewById(R.id.title_leftText_behind);
        initListen();
    }

    private void initListen() {
        // A View keeps one click listener, so setLeftTextListening or setLeftIcoListening replaces
        // this default finish.
        leftText.setOnClickListener(v -> context.finish());
        leftIco.setOnClickListener(v -> context.finish());
    }

    /**
     * 返回键的监听
     *
     * @param listener
     * @return
     */
    private TitleBuilder setLeftIcoListener(View.OnClickListener listener) {
        // This setter checks for null, where the public left-side listener setters check
        // visibility instead.
        if (listener != null) {
            leftIco.setOnClickListener(listener);
        }
        return this;
    }

    //背景色
    public TitleBuilder setTitleBarColor(int colorres) {
        // Resource ids are positive, so 0 or a negative value means no color and is ignored; the
        // id goes to setBackgroundResource, so a drawable id works as well.
        if (colorres <= 0) return this;
        if (big_layout != null)
            big_layout.setBackgroundResource(colorres);
        return this;
    }
    public TitleBuilder setTitleBarColor(String color) {
        // Color.parseColor accepts forms like "#FF4081" or "#80FF4081" and throws
        // IllegalArgumentException on others such as "#F48".
        if (!TextUtils.isEmpty(color))
            big_layout.setBackgroundColor(Color.parseColor(color));
        return this;
    }


    //右边文字显示
    public TitleBuilder setRightShow(boolean show){
        // GONE also removes the view from layout, and setRightTextListening then skips it.
        rightText.setVisibility(show?View.VISIBLE:View.GONE);
        return this;
    }

    public TitleBuilder setTitleDrawableLeft(int res) {
        // The drawable is drawn at its intrinsic size left of the title; 0 leaves any current
        // drawable, and setTitleNullDrawableLeft removes it.
        if (res == 0) return this;
        if (text != null)
            text.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(res), null, null, null);
        return this;
    }
    public TitleBuilder setTitleNullDrawableLeft() {
        if (text != null)
            text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        return this;
    }

    //标题
    public TitleBuilder setTitleText(String name) {
        // An empty string is ignored here; setTitle(String) skips only null, so it can clear the
        // title.
        if (TextUtils.isEmpty(name)) return this;
        if (text != null)
            text.setText(name);
        return this;
    }
    //标题
    public TitleBuilder setTitleText(int res) {
        if (res == 0) return this;
        if (text != null)
            text.setText(res);
        return this;
    }
    public TitleBuilder setSelected(boolean selected) {
        if (text != null)
            text.setSelected(selected);
        return this;
    }
    //左上文字
    public TitleBuilder setLeftText(String name) {
        // Making the view VISIBLE also lets a later setLeftTextListening attach.
        if (TextUtils.isEmpty(name)) return this;
        if (leftText != null) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(name);
        }
        return this;
    }
    //后退后面文字
    public TitleBuilder setLeftTextBehind(String name) {
        if (TextUtils.isEmpty(name)) return this;
        if (leftText_behind != null) {
            leftText_behind.setVisibility(View.VISIBLE);
            leftText_behind.setText(name);
        }
        return this;
    }
    //右上文字
    public   TitleBuilder setRightText(String text) {
        // Only null is skipped: "" still makes the view VISIBLE with empty text.
        if (text == null) return this;
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        }
        return this;
    }
    public   TitleBuilder setRightText(int res) {
        if (res == 0) return this;
        if (rightText != null) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(res);
        }
        return this;
    }
    //右边字大小
    public   TitleBuilder setRightTextSize(int  size) {
        if (rightText != null) {
            rightText. setVisibility(View.VISIBLE);
            // size is a dimen resource id; getDimension already returns pixels, so COMPLEX_UNIT_PX
            // avoids scaling twice, e.g. 16sp at scale 2 gives 32px, applied as 32px. The view is
            // also forced VISIBLE.
            rightText. setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(size));
        }
        return this;
    }
    public TitleBuilder setRightTextMargin(int dp) {
        if (rightText != null) {
            // The cast needs rightText's parent to be a RelativeLayout; only the right margin is
            // set, and left, top and bottom are reset to 0.
            RelativeLayout.LayoutParams lp = (RelativeLayout. LayoutParams) rightText.getLayoutParams();
            lp.setMargins(0, 0, Util.dp2px(context, dp), 0);
            rightText.setLayoutParams(lp);
        }
        return this;
    }
    //左边文字颜色
    public TitleBuilder setLeftTextColor(int colorres) {
        // colorres must name a color resource, which getColor resolves; non-positive ids are
        // ignored.
        if (colorres <= 0) return this;
        if (leftText != null)
            leftText.setTextColor(context.getResources().getColor(colorres));
        return this;
    }
    //标题颜色
    public TitleBuilder setTitleTextColor(int colorres) {
        if (colorres <= 0) return this;
        if (text != null)
            text.setTextColor(context.getResources().getColor(colorres));
        return this;
    }
    //标题颜色
    public TitleBuilder setTitleTextColor(String color) {
        if (!TextUtils.isEmpty(color))
            text.setTextColor(Color.parseColor(color));
        return this;
    }
    //右边文字颜色
    public TitleBuilder setRightTextColor(int colorres) {
        if (colorres <= 0) return this;
        if (rightText != null)
            rightText.setTextColor(context.getResources().getColor(colorres));
        return this;
    }

    //右边设置背景
    public TitleBuilder setRightTextBg(int colorres) {
        if (colorres <= 0) return this;
        if (rightText != null)
            rightText.setBackgroundResource(colorres);
        return this;
    }
    //右侧的文字设置边距
    public TitleBuilder setRightTextPadding(int left, int right, int top, int bottom) {
        // Arguments come as left, right, top, bottom and are reordered into the View's left, top,
        // right, bottom order.
        if (rightText != null)
            rightText.setPadding(left, top, right, bottom);
        return this;
    }

    //左边图标资源
    public TitleBuilder setLeftIco(int res) {
        // A positive id shows the icon and 0 or less hides it; the image is set in both cases.
        leftIco.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        leftIco.setImageResource(res);
        return this;
    }
    public TitleBuilder setLeftIcoShow() {
        leftIco.setVisibility(View.VISIBLE);
        return this;
    }
    //右边图标资源
    public TitleBuilder setRightIco(int res) {
        rightIco.setVisibility(res > 0 ? View.VISIBLE : View.GONE);
        rightIco.setImageResource(res);
        return this;
    }
    public TitleBuilder setLeftIcoColor(int colorres) {
        // The color resource is resolved and applied as a color filter, tinting the icon.
        leftIco.setColorFilter(context.getResources().getColor(colorres));
        return this;
    }
    public TitleBuilder setRightIcoColor(int colorres) {
        rightIco.setColorFilter(context.getResources().getColor(colorres));
        return this;
    }

    //标题点击事件
    public TitleBuilder setTitleListening(View.OnClickListener listener) {
        // Attaches only if the title is VISIBLE at call time; a listener passed while it is hidden
        // is dropped, not kept for later.
        if (text.getVisibility() == View.VISIBLE)
            text.setOnClickListener(listener);
        return this;
    }
    //左边点击事件
    public TitleBuilder setLeftIcoListening(View.OnClickListener listener) {
        if (leftIco.getVisibility() == View.VISIBLE)
            leftIco.setOnClickListener(listener);
        return this;
    }
    //右边点击事件
    public TitleBuilder setRightIcoListening(View.OnClickListener listener) {
        // This setter checks for null rather than visibility, so it works even before setRightIco
        // shows the icon.
        if (listener != null)
            rightIco.setOnClickListener(listener);
        return this;
    }
    //左边文字点击事件
    public TitleBuilder setLeftTextListening(View.OnClickListener listener) {
        if (leftText.getVisibility() == View.VISIBLE)
            leftText.setOnClickListener(listener);
        return this;
    }
    //右边文字点击事件
    public TitleBuilder setRightTextListening(View.OnClickListener listener) {
        if (rightText.getVisibility() == View.VISIBLE)
            rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * 显示移除
     * @param b
     * @return
     */
    public TitleBuilder visibility(boolean b){
        // Sets the state unconditionally, while hide and show act only from one specific state.
        if(big_layout!=null)
            big_layout.setVisibility(b?View.VISIBLE:View.GONE);
        return this;
    }
    /**
     * 是否沉浸式
     * @param b
     * @return
     */
    public TitleBuilder isImmersive(boolean b){
        // true shows the status strip, false removes it from layout.
        if(stateView!=null)
            stateView.setVisibility(b?View.VISIBLE:View.GONE);
        return this;
    }
    /**
     * 沉浸式的颜色
     * @param colorres
     * @return
     */
    public TitleBuilder setStateViewColor(int colorres) {
        // The id is resolved with getColor, so this takes a color resource, whereas
        // setTitleBarColor also accepts a drawable.
        if (colorres <= 0) return this;
        if (stateView != null)
            stateView.setBackgroundColor(context.getResources().getColor(colorres));
        return this;
    }
    public TitleBuilder setStateViewColor(String color) {
        if (!TextUtils.isEmpty(color))
            stateView.setBackgroundColor(Color.parseColor(color));
        return this;
    }
    //大标题隐藏
    public TitleBuilder hide() {
        // Acts only when VISIBLE, so an INVISIBLE bar stays INVISIBLE.
        if (big_layout != null && big_layout.getVisibility() == View.VISIBLE)
            big_layout.setVisibility(View.GONE);
        return this;
    }

    //大标题显示
    public TitleBuilder show() {
        // Acts only from GONE, so an INVISIBLE bar is not shown.
        if (big_layout != null && big_layout.getVisibility() == View.GONE)
            big_layout.setVisibility(View.VISIBLE);
        return this;
    }
    //小标题隐藏
    public TitleBuilder smallHide() {
        // Affects only titleBar; big_layout and stateView keep their visibility.
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE)
            titleBar.setVisibility(View.GONE);
        return this;
    }

    //小标题显示
    public TitleBuilder smallShow() {
        if (titleBar != null && titleBar.getVisibility() == View.GONE)
            titleBar.setVisibility(View.VISIBLE);
        return this;
    }
    //设置标题文字
    public TitleBuilder setTitle(String str) {
        // Unlike setTitleText, an empty string is applied, which clears the title.
        if (text != null && str != null)
            text.setText(str);
        return this;
    }
    //设置标题文字
    public TitleBuilder setTitle(int resId) {
        if (text != null && resId != 0)
            text.setText(resId);
        return this;
    }

    public ImageView getLeftIco(){
        // Returns the same view as the public leftIco field.
        return leftIco;
    }
}
