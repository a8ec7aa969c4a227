/*
 * Bottom sheet for typing a live-room chat message with an optional bubble style. init builds the
 * views and restores the unsent draft, then posts a delayed message that focuses the field and
 * opens the keyboard. It also sets up a horizontal bubble list and a fan-list web page, then shows
 * the dialog and fetches bubble styles. The fetched bubbles are split into fans and noble lists,
 * and setDataShow copies one of them into the list the adapter shares, restoring the saved choice.
 * onItemClick saves or clears the chosen bubble and font color under preference keys built from
 * channel and user. send posts text, bubble and color through ChatRoomManager, clears the draft
 * and closes.
 */
package com.norsalin.yuyin.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.activity.LiveRoomActivity;
import com.norsalin.yuyin.live.adapter.BubbleAdapter;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.ChatBg;
import com.norsalin.yuyin.ui.dialog.BaseDialog;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.MaxHeightWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InputDialog extends BaseDialog implements View.OnClickListener, BubbleAdapter.OnItemClickListener {
    private LiveRoomActivity context;
    private EditText input_text;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2, radioButton3;
    private LinearLayout linear_top_view, linear_bubble, linear_input;
    private RelativeLayout relative;
    private ImageView edit_bg, send_text;
    private RecyclerView recycleView;
    private TabLayout tabLayout;
    private String[] mTitles = {"粉丝专属", "贵族专属"};
    /**
     * Tab index 0 selects the fans bubbles and 1 the noble bubbles, both in setDataShow and in
     * onItemClick.
     */
    private int tabPosition = 0;
    private BubbleAdapter adapter;
    /**
     * This is the same list handed to BubbleAdapter. setDataShow refills it in place, so the field
     * must never be replaced with a new list.
     */
    private List<ChatBg.Bubble> data = new ArrayList<>();
    private String channel_id, user_id;
    /**
     * The code reads index 0 as tab number plus one and index 1 as the bubble index. It passes
     * index 2 along as the third part of the bubble string.
     */
    private int[] positionArr;
    private InputMethodManager inputmanager;
    private DialogInterface.OnDismissListener onDismissListener;
    private View.OnClickListener sendClick;
    /**
     * bubble has the form tab+1, index and get type joined by commas, e.g. "2,3,1" for noble index
     * 3 with get type 1. A null bubble means no style, and font_color is then null too.
     */
    private String bubble, font_color;
    private boolean isAnchor = false;
    private MaxHeightWebView webView;


    /**
     * The callbacks are stored before init runs because init registers the dismiss listener and
     * the send path reads sendClick.
     */
    public InputDialog(LiveRoomActivity context, boolean isAnchor, String channel_id, String user_id, DialogInterface.OnDismissListener onDismissListener, View.OnClickListener sendClick) {
        this.context = context;
        this.isAnchor = isAnchor;
        this.channel_id = channel_id;
        this.user_id = user_id;
        this.sendClick = sendClick;
        this.onDismissListener = onDismissListener;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.live_input_dialog_layout, 0, true);
        inputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        webView = mDialog.findViewById(R.id.webView);
        radioGroup = mDialog.findViewById(R.id.radioGroup);
        linear_top_view = mDialog.findViewById(R.id.linear_top_view);
        relative = mDialog.findViewById(R.id.relative);
        edit_bg = mDialog.findViewById(R.id.edit_bg);
        linear_bubble = mDialog.findViewById(R.id.linear_bubble);
        linear_input = mDialog.findViewById(R.id.linear_input);
        radioButton1 = mDialog.findViewById(R.id.radioButton1);
        radioButton2 = mDialog.findViewById(R.id.radioButton2);
        radioButton3 = mDialog.findViewById(R.id.radioButton3);
        tabLayout = mDialog.findViewById(R.id.tab_layout);
        recycleView = mDialog.findViewById(R.id.recycleView);
        input_text = mDialog.findViewById(R.id.input_text);
        send_text = mDialog.findViewById(R.id.send_text);
        // A saved draft is restored with the cursor at its end, and the send button's opacity
        // follows the draft length.
        String text = PreferenceHelper.getString("live_input_text", null);
        if (!TextUtils.isEmpty(text)) {
            input_text.setText(text);
            input_text.setSelection(text.length());
            setButtonSelect(text.length());
        } else {
            setButtonSelect(0);
        }

        // Anchors get no top view, so they only see the input row.
        if (isAnchor) {
            linear_top_view.setVisibility(View.GONE);
        } else {
            linear_top_view.setVisibility(View.VISIBLE);
        }

        //获取焦点 并弹出软键盘
        handler.sendEmptyMessageDelayed(0, 100);
        // The bubble list scrolls horizontally. The adapter starts on the empty shared list and is
        // filled when the bubble config arrives.
        recycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BubbleAdapter(context, data);
        adapter.setOnItemClickListener(this);
        recycleView.setAdapter(adapter);
        webSetting();
        initListener();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        Window window = mDialog.getWindow();
        // A transparent background with zero dim keeps the room visible behind the input bar.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0f;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setOnDismissListener(onDismissListener);

        // The bubble fetch runs last, after the adapter exists, because its callback ends in
        // setDataShow, which uses the adapter.
        getChatData();

    }

    public void initListener() throws Exception {
        send_text.setOnClickListener(this);
        // Button 1 shows the fan-list page and hides the keyboard. Button 2 shows the bubble list
        // and input row and reopens the keyboard. Button 3 has no case here, so selecting it
        // changes no views.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioButton1:
                    hideSoftInput(true, input_text);
                    webView.setVisibility(View.VISIBLE);
                    linear_bubble.setVisibility(View.GONE);
                    linear_input.setVisibility(View.GONE);
                    break;
                case R.id.radioButton2:
                    hideSoftInput(false, input_text);
                    webView.setVisibility(View.GONE);
                    linear_bubble.setVisibility(View.VISIBLE);
                    linear_input.setVisibility(View.VISIBLE);
                    break;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs only refills the list with showBubble false, so the saved bubble
                // background on the input field is left as it was.
                tabPosition = tab.getPosition();
                if (adapter != null) {
                    adapter.setType(tabPosition);
                }
                setDataShow(false, tabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is saved as the draft, so text typed before closing without sending
                // comes back on the next open.
                PreferenceHelper.putString("live_input_text", s.toString());
                setButtonSelect(s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //软键盘中的发送按钮
        input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sends on the keyboard's send action or an Enter key event. It returns true for
                // every action, so the editor never runs its own default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    send();
                }
                return true;
            }
        });
    }

    /**
     * The keyboard is hidden before the parent closes the window, while the field still has a
     * window token.
     */
    @Override
    public void dismiss() {
        hideSoftInput(true, input_text);
        super.dismiss();
    }

    /**
     * Closes only while showing and, unlike dismiss, leaves the keyboard as it is.
     */
    public void onDismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_text:
                send();
                break;
        }

    }


    /*
     *
     *      获取弹幕气泡信息
     * */
    public void getChatData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", "" + channel_id);
        // Both lists are cleared before filling, so a repeated fetch does not duplicate bubbles.
        // Type 0 goes to fans, type 1 to noble, and any other type is dropped. The tab of -1 is
        // never used, because showBubble true always assigns a tab.
        new OKhttpRequest().get(ChatBg.class, "https://api.example/live/reward/chatconfig", "https://api.example/live/reward/chatconfig", params, new CallBack() {
            @Override
            public void success(String msg, Object data) {
                ChatBg bg = (ChatBg) data;
                if (bg != null && bg.getData() != null) {
                    fansData.clear();
                    nobleData.clear();
                    for (ChatBg.Bubble bubble : bg.getData()) {
                        if (bubble.getType() == 0) {
                            fansData.add(bubble);
                        } else if (bubble.getType() == 1) {
                            nobleData.add(bubble);
                        }
                    }
                    setDataShow(true, -1);
                }
            }

            @Override
            public void fail(String msg, Object data) {

            }
        });
    }

    private List<ChatBg.Bubble> fansData = new ArrayList<>();
    private List<ChatBg.Bubble> nobleData = new ArrayList<>();

    /**
     * @param showBubble 是否显示已保存的气泡
     * @param tab 要显示的标签页
     */
    public void setDataShow(boolean showBubble, int tab) {
        // The saved position and bubble drawable are read fresh on each call, so choices saved by
        // onItemClick are picked up.
        positionArr = PreferenceHelper.getBubblePosition(channel_id,user_id);

        int bubble_res =  PreferenceHelper.getBubble(channel_id,user_id);
        int position = positionArr[1];
        if (showBubble) {
            // With a saved drawable, the tab comes from the saved position, e.g. saved {2,3,0}
            // gives tab 1 and bubble "2,3,0". This relies on the saved first value being 1 or 2.
            // Selecting a different tab also runs onTabSelected, which calls this method again
            // with showBubble false.
            if (bubble_res != 0) {
                tab = positionArr[0] - 1;
                bubble = (tab + 1) + "," + positionArr[1] + "," + positionArr[2];
                relative.setBackground(null);
                input_text.setBackground(ContextCompat.getDrawable(context, bubble_res));
                tabLayout.getTabAt(tab).select();
            } else {
                tab = 0;
                relative.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_profile_item_bg));
                input_text.setBackground(null);
            }
        }

        // Without a saved color the text is "#666666". A saved value must be a color that
        // Color.parseColor accepts, or it throws.
        String font_color_value = PreferenceHelper.getString("fans_bubble_color" + channel_id + user_id, "#666666");
        input_text.setTextColor(Color.parseColor(font_color_value));
        this.font_color = font_color_value;
        data.clear();
        // Tab 0 shows fans bubbles, and any other value shows noble bubbles.
        data.addAll((tab == 0) ? fansData : nobleData);
        // The saved index is highlighted only when the list shown is the tab it was saved on.
        if (tab == positionArr[0] - 1) {
            adapter.setBubbleSelect(position);
        }


        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position, ChatBg.Bubble item) {
        // An item whose select flag is off clears the saved bubble and color and restores the
        // plain look. An item whose flag is on applies that item's style.
        if (!item.isSelect()) {
            bubble = null;
            font_color = null;
            PreferenceHelper.putString("fans_bubble_index" + channel_id + user_id, null);
            PreferenceHelper.putString("fans_bubble_color" + channel_id + user_id, null);
            input_text.setTextColor(ContextCompat.getColor(context, R.color.line_color));
            relative.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_profile_item_bg));
            input_text.setBackground(null);
        } else {
            // The drawable array comes from ChannelData for the current tab. An index at or past
            // its length leaves everything unchanged.
            int[] res = null;
            switch (tabPosition) {
                case 0:
                    res = ChannelData.fans_chat_bubble;
                    break;
                case 1:
                    res = ChannelData.noble_chat_bubble;
                    break;
            }
            if (position < res.length) {
                // For example, fans tab index 4 with get type 2 gives "1,4,2", the same format
                // setDataShow rebuilds from the saved position.
                bubble = (tabPosition + 1) + "," + position + "," + item.getGet_type();
                font_color = item.getFontColor();
                PreferenceHelper.putString("fans_bubble_index" + channel_id + user_id, bubble);
                PreferenceHelper.putString("fans_bubble_color" + channel_id + user_id, item.getFontColor());
                input_text.setTextColor(Color.parseColor(item.getFontColor()));
                input_text.setBackground(ContextCompat.getDrawable(context, res[position]));
                relative.setBackground(null);
            }

        }

    }

    /**
     * Empty text or a false return from AppUtils.isLoginDialog sends nothing and keeps the dialog
     * open.
     */
    public void send() {
        String text = input_text.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (AppUtils.isLoginDialog(context)) {
                com.norsalin.yuyin.live.model.Message.ContentBean bean = new com.norsalin.yuyin.live.model.Message.ContentBean(text, bubble, font_color);
                ChatRoomManager.instance(context).sendMessage(ChatRoomManager.ACTION_CHAT, bean);
                PreferenceHelper.putString("live_input_text", null);
                // setText fires the text watcher, which also saves an empty draft and dims the
                // button.
                input_text.setText("");
                setButtonSelect(0);
                if (sendClick != null) {
                    sendClick.onClick(input_text);
                }
                // The dismiss listener is cleared first, so closing after a send runs without the
                // listener given to the constructor.
                setOnDismissListener(null);
                dismiss();
            }
        }
    }

    /**
     * The dimmed alpha only changes the look; send itself refuses empty text.
     */
    public void setButtonSelect(int length) {
        if (length > 0) {
            send_text.setAlpha(1f);
        } else {
            send_text.setAlpha(0.2f);
        }
    }

    /**
     * Message 0 focuses the field and shows the keyboard, and message 1 hides it. init posts 0
     * after 100 ms so the request comes after the dialog has been shown.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideSoftInput(false, input_text);
                    break;
                case 1:
                    hideSoftInput(true, input_text);
                    break;
            }
            return true;
        }
    });

    /**
     * true clears focus and hides the keyboard, and false focuses the field and shows it.
     */
    public void hideSoftInput(boolean hide, EditText editText) {
        if (hide) {
            editText.clearFocus();
            // Hiding uses the field's window token, so it only takes effect while the field is
            // attached to the dialog window.
            inputmanager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            editText.requestFocus();
            editText.setCursorVisible(true);
            inputmanager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }


    public void webSetting() {

        // The channel id and the anchor id from ChatRoomManager are placed in the query. %1s and
        // %2s are width specifiers, so the values go in argument order. The page loads with the
        // headers from OKhttpRequest.headParams.
        String url = String.format("https://api.example/live/reward/clientFansListHtml?channel_id=%1s&channel_userid=%2s", channel_id, ChatRoomManager.instance(context).getChannelData().getAnchorId());
        webView.loadUrl(url, OKhttpRequest.headParams());

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mChromeClient);

        WebSettings settings = webView.getSettings();
        //支持使用JS
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        //设置允许加载本地文件html  file协议
        settings.setAllowFileAccess(true);

        // From Lollipop on, compatibility mode lets the page load some plain-http content inside
        // an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * 设置网页加载前 加载后事件监听
     */
    WebViewClient webViewClient = new WebViewClient() {


        // Every navigation is passed to Util.getJumpUrl. A true result stops the WebView from
        // loading the URL itself, and false lets it load.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return Util.getJumpUrl(context, webView, null, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
}
