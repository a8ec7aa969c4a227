/*
 * Shows match tags as scrolling danmaku on a DanmakuView and copies a tapped tag into select_tag,
 * with a remaining-match count and a gender filter shown beside it. initData restores the gender
 * icon from PreferenceHelper, registers with EventBus and requests the tag list.
 * handleActionSuccess stores the tags, resets index and starts a message loop on mHandler;
 * handleMessages then adds one tag per message and schedules the next. A REFRESH event fetches the
 * tags again after two seconds. The count comes from that response or from the matching activity's
 * result, and a count of zero makes startMatch show a dialog instead.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.enumeration.RefreshLikeEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.manager.BackgroundCacheStuffer;
import com.norsalin.yuyin.manager.BiliDanmukuParser;
import com.norsalin.yuyin.ui.dialog.BottomGenderDialog;
import com.norsalin.yuyin.ui.dialog.EditHintDialog;
import com.norsalin.yuyin.ui.dialog.MatchHintDialog;
import com.norsalin.yuyin.ui.fragment.BaseFragment;
import com.norsalin.yuyin.ui.model.MatchData;
import com.norsalin.yuyin.ui.model.MatchTag;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.PreferenceHelper;
import com.norsalin.yuyin.view.HtmlTextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MatchFragment extends BaseFragment {

    @BindView(R.id.danmakuView)
    DanmakuView mDanmakuView;
    @BindView(R.id.number)
    HtmlTextView number;
    @BindView(R.id.startMatch)
    RelativeLayout startMatch;
    @BindView(R.id.select_tag)
    TextView select_tag;
    @BindView(R.id.match_hint)
    ImageView match_hint;
    @BindView(R.id.gender)
    ImageView gender;
    /**
     * -1 until the server or the matching activity reports a count; only exactly 0 blocks
     * startMatch, so a tap before the first response still opens the matching activity.
     */
    private int remain_count = -1;
    /**
     * Request code sent with the matching activity; onActivityResult accepts a result only when it
     * comes back with this code.
     */
    private final int MATCH_REQUEST_CODE = 0;
    private IDanmakuView IDanmakuView;
    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mParser;
    private List<MatchTag> listData = new ArrayList<>();
    /**
     * Position in listData of the next tag to emit; reset to 0 when a new tag list arrives and
     * wrapped to 0 by handleMessages once it reaches the list size.
     */
    private int index = 0;
    /**
     * Per-type danmaku limits handed to mDanmakuContext in initDanmaku.
     */
    private HashMap<Integer, Integer> maxLinesPair;
    private HashMap<Integer, Boolean> overlappingEnablePair

            ;
    @Override
    protected void handleMessages(Message msg) throws Exception {
        super.handleMessages(msg);
        // With an empty list nothing is emitted and no further message is sent, so the loop stops
        // until handleActionSuccess starts it again.
        if (listData.size()>0) {
            // Wrapping before the read keeps position within bounds, so the tags repeat in order.
            if (index == listData.size()) {
                index = 0;
            }
            addDanmaku(true,index);
            index++;
            // The delay grows with position and has random jitter: after emitting position 2,
            // index is 3 and the wait is 1000 + 0..999 + 300, i.e. 1300 to 2299 ms; in a ten-tag
            // list the last tag is followed by a wait of 2000 to 2999 ms before the wrap.
            mHandler.sendEmptyMessageDelayed(0,index==0?0:1000+new Random().nextInt(1000)+100*index);
        }
    }

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_matching, null, false);
    }

    @Override
    public void initView() {
        initDanmaku();
    }

    @Override
    public void initData() {
        super.initData();
        EventBus.getDefault().register(this);
         // genderId indexes this array, so a stored value other than -1 must be 0, 1 or 2; -1
         // leaves the layout's image in place.
         int[] icons = new int[]{R.mipmap.match_no_icon, R.mipmap.screen_man_icon, R.mipmap.screen_woman_icon};
        genderId = PreferenceHelper.getGenderId();
        if (genderId != -1)
            gender.setImageResource(icons[genderId]);
        getTags();
    }

    private void getTags() {
        OKhttpRequest okhttpRequest = new OKhttpRequest(this);
        // handleActionSuccess recognises the reply by comparing its url argument with "tags", the
        // same string passed here, and casts the result to MatchData, the class passed here.
        okhttpRequest.get(MatchData.class, "tags", "voiceduser_speedDatingTags", null);
    }

    @Override
    public void initListener() {
        super.initListener();
        gender.setOnClickListener(this);
        match_hint.setOnClickListener(this);
        startMatch.setOnClickListener(this);
        // Tapping a danmaku copies its text, which addDanmaku already prefixes with "#", into
        // select_tag; when several are hit, last() picks the final one of the set.
        mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public boolean onDanmakuClick(IDanmakus danmakus) {
                String title = (String) danmakus.last().text;
                select_tag.setText(title);
                return false;
            }

            @Override
            public boolean onDanmakuLongClick(IDanmakus danmakus) {
                return false;
            }

            @Override
            public boolean onViewClick(IDanmakuView view) {
                return false;
            }
        });
    }

    /**
     * Gender filter passed to the matching activity; read from preferences in initData, then
     * updated and saved by the gender dialog.
     */
    private int genderId;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.match_hint:
                MatchHintDialog matchHintDialog = new MatchHintDialog(getActivity());
                matchHintDialog.show();
                break;
            case R.id.startMatch:
                if (remain_count == 0) {
                    EditHintDialog matchHint = new EditHintDialog(getActivity(), EditHintDialog.not_enough,null);
                    matchHint.show();
                }else {
                    ActivityUtils.toMatchingActivity(getActivity(), MATCH_REQUEST_CODE,genderId);
                }
                break;
            case R.id.gender:
                // The lambda's genderId parameter shadows the field, hence this.genderId for the
                // assignment.
                BottomGenderDialog bottomGenderDialog = new BottomGenderDialog(getActivity(), (genderIcon, genderId) -> {
                    this.genderId = genderId;
                    PreferenceHelper.setGenderId(this.genderId);
                    gender.setImageResource(genderIcon);
                });
                bottomGenderDialog.show();
                break;
        }
    }


    /**
     * Runs on a REFRESH RefreshLikeEnum posted to EventBus while registered; the fetch waits 2000
     * ms on mHandler, and a non-empty reply replaces the tags through handleActionSuccess.
     */
    @Subscribe
    public void onEvent(RefreshLikeEnum rle) {
        if (rle == RefreshLikeEnum.REFRESH) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTags();
                }
            },2000);
        }
    }

    @Override
    public void handleActionSuccess(String url, Object result) {
        super.handleActionSuccess(url, result);
        if (url.equals("tags")) {
            MatchData data = (MatchData) result;
            List<MatchTag> tags = data.getData();
            // A null or empty tag list leaves the current tags and loop running, but the count
            // below is still updated.
            if (tags != null && tags.size() > 0) {
                // A reload replaces the earlier tags, and emission starts again from the first.
                listData.clear();
                listData.addAll(tags);
                index = 0;
                select_tag.setText("#" + tags.get(0).getTitle());
                // Dropping pending messages before sending a new one keeps a single emission
                // chain; without it each reload would add another chain and double the emission
                // rate. It also drops a REFRESH fetch still waiting on mHandler.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(0);
            }
            remain_count = data.getUser_data().getRemian_count();
            number.setHtmlFromString(getString(R.string.matching_remain_count, remain_count
            ), false, false);
        }
    }

    /**
     * Configures a DanmakuContext, prepares the view with an empty parser so it starts with no
     * danmaku, and starts drawing only in the prepared() callback; tags are then added live by
     * addDanmaku.
     */
    private void initDanmaku() {
         mDanmakuContext = DanmakuContext.create();
        maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3); // 滚动弹幕最大显示3行
        overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_LR, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_BOTTOM, true);
        // Duplicate merging is off, so when the tag list wraps and a title repeats, each copy
        // still shows; the cache stuffer and mCacheStufferAdapter set here control how each item
        // is drawn.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 1).setDuplicateMergingEnabled(false).setScrollSpeedFactor(3f).setScaleTextSize(1f)
                .setCacheStuffer(new BackgroundCacheStuffer(getActivity()), mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
        if (mDanmakuView != null) {
            mParser = createParser(null);

            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // Starting here rather than right after prepare() waits for the view to report
                    // that it is ready.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }


    }

    /**
     * Per-item hook the library calls before drawing: for a danmaku whose text is Spanned, it
     * fetches an icon on a new thread and swaps the text for an image-plus-text span.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                // FIXME 这里只是简单启个线程来加载远程url图片，请使用你自己的异步线程池，最好加上你的缓存池
                new Thread() {

                    @Override
                    public void run() {
                        String url = "http://www.bilibili.com/favicon.ico";
                        InputStream inputStream = null;
                        // The first successful download is kept in mDrawable and reused, so later
                        // danmakus skip the network; a failed download leaves mDrawable null, and
                        // the next call tries again.
                        Drawable drawable = mDrawable;
                        if (drawable == null) {
                            try {
                                URLConnection urlConnection = new URL(url).openConnection();
                                inputStream = urlConnection.getInputStream();
                                drawable = BitmapDrawable.createFromStream(inputStream, "bitmap");
                                mDrawable = drawable;
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // The stream is closed whether the download worked or threw.
                                IOUtils.closeQuietly(inputStream);
                            }
                        }
                        // With no drawable the text is left unchanged. Bounds of 100 by 100 pixels
                        // give the ImageSpan its size, and invalidateDanmaku makes the view
                        // measure and draw the new text.
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 100, 100);
                            SpannableStringBuilder spannable = createSpannable(drawable);
                            danmaku.text=spannable;
                            if (mDanmakuView != null) {
                                mDanmakuView.invalidateDanmaku(danmaku, false);
                            }
                            return;
                        }
                    }
                }.start();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源 例如drawable
        }
    };

    /**
     * The ImageSpan covers the six placeholder characters of "bitmap", so the image is drawn in
     * their place; the appended text stays plain, and a background colour then spans the whole
     * string.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable) {
        String text = "bitmap";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        spannableStringBuilder.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        spannableStringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#8A2233B1")), 0, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Returns without adding anything when the factory gives no danmaku or the view has been
     * released in onDestroy; position must be below listData.size(), which handleMessages ensures.
     */
    private void addDanmaku(boolean isLive, int position) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = "#" + listData.get(position).getTitle();
        danmaku.padding = 8;
        danmaku.priority = 1;
        danmaku.isLive = isLive;
        // Scheduled 2500 ms past the view's current time, so each tag appears shortly after it is
        // added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 2500);
        // Text size follows screen density: at density 3.0 it is 18 * 2.4 = 43.2, and at 2.0 it is
        // 18 * 1.4 = 25.2.
        danmaku.textSize = 18 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.GRAY;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.TRANSPARENT;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * A null stream gives a parser that returns an empty Danmakus, the only case initDanmaku uses.
     * Otherwise the stream is loaded with the loader for TAG_BILI; an IllegalDataException is only
     * printed, and the parser is still fed whatever data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    @Override
    public void onResume() {
        super.onResume();
        // isPrepared() skips resume and pause until the view is prepared, and the null check
        // covers the time after release in onDestroy.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no REFRESH event reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        // Nulling the field after release makes addDanmaku and the icon thread skip the view from
        // then on.
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing remain_count extra reads as 0, which then blocks startMatch; -1 updates the
        // field but leaves the displayed count unchanged.
        if (Activity.RESULT_OK == resultCode && requestCode == MATCH_REQUEST_CODE) {
            try {
                if (data != null) {
                    remain_count = data.getIntExtra("remain_count", 0);
                    if (remain_count != -1) {
                        number.setHtmlFromString(getString(R.string.matching_remain_count, remain_count
                        ), false, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
