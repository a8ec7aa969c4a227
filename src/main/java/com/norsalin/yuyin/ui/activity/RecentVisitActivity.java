/*
 * Shows a paged list of recent visitors loaded through the "voiceduser_peibanRecentVisit" action,
 * with a top panel that either asks the user to finish their avatar and photos or lists repeat
 * visitors for a one-tap batch like. initData builds the lists and adapters and requests the first
 * page. Pull-to-refresh, onRestart and onLoadMore request pages again through getRecentVisit,
 * which reads the shared page counter. handleActionSuccess and handleActionError receive the
 * responses: they advance page, record pageItemCount and roll lastPage back after a failure. Both
 * requests share the params map and clear it before refilling it.
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.LikeMeSecondAdapter;
import com.norsalin.yuyin.ui.adapter.RecentLikeAdapter;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.ui.model.LikeNumModel;
import com.norsalin.yuyin.ui.model.RecentVisitModel;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.Util;
import com.norsalin.yuyin.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近访问
 */
public class RecentVisitActivity extends BaseActivity implements URecyclerView.LoadingListener {

    @BindView(R.id.lookNum)
    TextView lookNum;
    @BindView(R.id.toFinishOne)
    TextView toFinishOne;
    @BindView(R.id.toFinishTwo)
    TextView toFinishTwo;
    @BindView(R.id.oneTypeLayout)
    LinearLayout oneTypeLayout;
    @BindView(R.id.lookNum2)
    TextView lookNum2;
    @BindView(R.id.repeatRecyclerView)
    RecyclerView repeatRecyclerView;
    @BindView(R.id.like)
    TextView like;
    @BindView(R.id.twoTypeLayout)
    LinearLayout twoTypeLayout;
    @BindView(R.id.recyclerView)
    URecyclerView recyclerView;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.noImage)
    ImageView noImage;
    @BindView(R.id.noText)
    TextView noText;
    @BindView(R.id.noBtn)
    TextView noBtn;
    @BindView(R.id.noDataLayout)
    LinearLayout noDataLayout;

    /**
     * The adapter renders this list directly, so every change to list must be followed by a notify
     * call.
     */
    private LikeMeSecondAdapter adapter;
    private List<FansModel.ListsBean> list;

    /**
     * Entries here carry a select flag that decides which users oneKeyLike sends.
     */
    private RecentLikeAdapter repeatAdapter;
    private List<FansModel.ListsBean> repeatList;

    private OKhttpRequest request;
    /**
     * Both request builders reuse this map, so each one clears it first to keep the other's keys
     * out.
     */
    private Map<String, String> params;

    /**
     * Next page to request. It grows only after a non-empty response, so once page 1 has loaded it
     * is 2.
     */
    private int page = 1;
    /**
     * Last page number already requested by load-more (one less once it failed). Keeping it apart
     * from page stops the same page being requested twice while a response is pending.
     */
    private int lastPage = 1;
    /**
     * Size of the last non-empty page. onLoadMore asks for more only when this was above 10.
     */
    private int pageItemCount;
    private int type;

    /**
     * Set when leaving for the profile editor, so onRestart reloads from page 1 on return.
     */
    private boolean isRefresh = false;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_recent_visit);
        new TitleBuilder(this).isImmersive(true)
                .setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color)
                .setTitle(R.string.recent_visit);
    }

    @Override
    public void initData() {
        params = new HashMap<>();
        list = new ArrayList<>();
        repeatList = new ArrayList<>();
        request = new OKhttpRequest(this);
        // Load-more is off here because paging comes from the URecyclerView LoadingListener in
        // onLoadMore.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setFloatRefresh(true);

        noImage.setImageResource(R.mipmap.not_data_visit_img);
        noText.setText(R.string.send_a_photo_find);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        repeatRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new LikeMeSecondAdapter(this, R.layout.recent_visit_item_layout, list, "visit_me");
        repeatAdapter = new RecentLikeAdapter(this, R.layout.repeat_look_item_layout, repeatList);
        recyclerView.setAdapter(adapter);
        repeatRecyclerView.setAdapter(repeatAdapter);
        // Both response handlers dismiss this dialog, whatever the result.
        showLoadingDialog();
        getRecentVisit();
    }

    @Override
    public void initListener() {
        recyclerView.setLoadingListener(this);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout tkRefreshLayout) {
                super.onRefresh(tkRefreshLayout);
                // Resetting both counters makes the response count as page 1, which clears the
                // list and redraws the top panel.
                page = 1;
                lastPage = page;
                getRecentVisit();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only after the editor was opened from this screen, not on every return.
        if (isRefresh) {
            isRefresh = false;
            page = 1;
            lastPage = page;
            getRecentVisit();
        }
    }

    @OnClick({R.id.toFinishOne, R.id.toFinishTwo, R.id.like, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toFinishOne:
            case R.id.toFinishTwo:
                // The flag is set before leaving so onRestart sees it.
                isRefresh = true;
                ActivityUtils.toEditingMaterialsActivity(this);
                break;
            case R.id.like:
                oneKeyLike();
                break;
            case R.id.close:
                // This only hides the panel. The next page-1 response with repeat data shows it
                // again.
                twoTypeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the user ids of the selected repeat visitors as one JSON array. For three entries with
     * the second deselected, userid holds two ids. An empty repeatList returns before the dialog
     * is shown.
     */
    private void oneKeyLike() {
        if (repeatList.size() == 0) {
            return;
        }
        showLoadingDialog();
        List<Object> participants = new ArrayList<>();
        for (int i = 0; i < repeatList.size(); i++) {
            if (repeatList.get(i).isSelect()) {
                participants.add(repeatList.get(i).getUser_id());
            }
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("userid", new Gson().toJson(participants));
        // The value 1 is formatted through the R.string.age pattern.
        params.put("liked", String.format(getString(R.string.age), 1));
        request.get(LikeNumModel.class, "voiceduser_mutiLiked", "voiceduser_mutiLiked", params);
    }

    /**
     * When both avatar and photos are complete (both equal 1), it hides the prompt panel. It shows
     * the repeat panel only if repeat data is present and selects every entry by default.
     * Otherwise it shows the prompt panel with the visit count and nearest distance. Each step's
     * button is disabled and marked completed once that step equals 1.
     */
    private void showTopLayout(RecentVisitModel.DataBean data) {
        if (data.getAvatar_complete() == 1 && data.getPics_complete() == 1) {
            oneTypeLayout.setVisibility(View.GONE);
            twoTypeLayout.setVisibility(View.GONE);
            if (data.getRepeat_data() == null || data.getRepeat_data().size() == 0) {
                return;
            }
            lookNum2.setText(String.format(getString(R.string.look_your_homepage_num2), data.getRepeat_count()));
            twoTypeLayout.setVisibility(View.VISIBLE);
            if (repeatList.size() != 0) {
                repeatList.clear();
            }
            repeatList.addAll(data.getRepeat_data());
            for (int i = 0; i < repeatList.size(); i++) {
                repeatList.get(i).setSelect(true);
            }
            repeatAdapter.notifyDataSetChanged();
        } else {
            oneTypeLayout.setVisibility(View.VISIBLE);
            twoTypeLayout.setVisibility(View.GONE);
            lookNum.setText(String.format(getString(R.string.look_your_homepage_num), data.getVisit_count(), Util.mToKM(data.getMin_distance())));
            // This reads back the text set on the line above and colours the distance part of it,
            // so the order of these two lines matters.
            lookNum.setText(Util.setTextColor(this, lookNum.getText().toString(), R.color.hot_color, Util.mToKM(data.getMin_distance())));
            if (data.getAvatar_complete() == 1) {
                toFinishOne.setEnabled(false);
                toFinishOne.setText(R.string.completed);
            } else {
                toFinishOne.setEnabled(true);
                toFinishOne.setText(R.string.to_finish);
            }

            if (data.getPics_complete() == 1) {
                toFinishTwo.setEnabled(false);
                toFinishTwo.setText(R.string.completed);
            } else {
                toFinishTwo.setEnabled(true);
                toFinishTwo.setText(R.string.to_finish);
            }
        }
    }

    /**
     * 获取谁看过我
     */
    private void getRecentVisit() {
        if (params.size() != 0) {
            params.clear();
        }
        // The page number is formatted through the R.string.number pattern.
        params.put("page", String.format(getString(R.string.number), page));
        request.get(RecentVisitModel.class, "voiceduser_peibanRecentVisit", "voiceduser_peibanRecentVisit", params);
    }

    /**
     * 选择一键翻牌
     */
    public void setRepeatSelect(int pos) {
        // A position at or past the end of the list is ignored.
        if (repeatList.size() <= pos) {
            return;
        }
        repeatList.get(pos).setSelect(!repeatList.get(pos).isSelect());
        repeatAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onLoadMore() {
        // Example: page 1 returned 20 items, so page is 2 and lastPage is 1. Because 2 > 1 and 20
        // > 10, page 2 is requested and lastPage becomes 2. A second scroll before the reply fails
        // the 2 > 2 test. A page of 10 or fewer items stops further loading.
        if (page > lastPage && pageItemCount > 10) {
            lastPage = page;
            getRecentVisit();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object object) {
        super.handleActionSuccess(action, object);
        dismissDialog();
        // The refresh animation ends on every response, including the batch like.
        twinklingRefreshLayout.finishRefreshing();
        if (action.equals("voiceduser_peibanRecentVisit")) {
            RecentVisitModel baseModel = (RecentVisitModel) object;
            // Missing or empty visit data leaves page and pageItemCount unchanged; on the first page
            // it empties the list.
            if (baseModel.getData() != null && baseModel.getData().getVisit_data() != null && baseModel.getData().getVisit_data().size() != 0) {
                // Only the first page replaces the list and redraws the top panel. Later pages
                // append.
                if (page == 1) {
                    list.clear();
                    showTopLayout(baseModel.getData());
                }
                page++;
                pageItemCount = baseModel.getData().getVisit_data().size();
                list.addAll(baseModel.getData().getVisit_data());
                adapter.notifyDataSetChanged();
            } else if (page == 1) {
                list.clear();
                adapter.notifyDataSetChanged();
            }

            noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("voiceduser_mutiLiked")) {
            // After a successful batch like the button stays disabled, so the same request can't
            // be sent again from this screen.
            like.setEnabled(false);
        }
    }

    @Override
    public void handleActionError(String action, Object object) {
        super.handleActionError(action, object);
        dismissDialog();
        twinklingRefreshLayout.finishRefreshing();
        // A failed page may be asked for again by the next load-more.
        if (action.equals("voiceduser_peibanRecentVisit")) {
            // Example: a request for page 3 set lastPage to 3, and page stays 3 when it fails.
            // Setting lastPage to 2 lets the next load-more pass page > lastPage. A failed first
            // page leaves lastPage at 0.
            lastPage = page - 1;
        }
    }
}
