/*
 * Shows a paged list of the people who liked the user on the day given by the "ymd" extra, loaded
 * from the "voiceduser_likeMeList" action. initData sets up the list, adapter and request and
 * loads page 1; pull-to-refresh resets the page counters to 1 and reloads, while the recycler's
 * load-more callback asks for the next page. Both paths share the same params map and page fields.
 * Every response comes back through handleActionSuccess or handleActionError, which update the
 * list and the counters.
 */
package com.norsalin.yuyin.ui.activity;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.LikeMeSecondAdapter;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 谁喜欢我  二级页面  点赞详情
 */

public class LikeMeSecondActivity extends BaseActivity implements URecyclerView.LoadingListener {


    @BindView(R.id.recyclerView)
    URecyclerView recyclerView;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.noImage)
    ImageView noImage;
    @BindView(R.id.noText)
    TextView noText;
    @BindView(R.id.noBtn)
    TextView noBtn;
    @BindView(R.id.noDataLayout)
    LinearLayout noDataLayout;

    private List<FansModel.ListsBean> list;
    private LikeMeSecondAdapter adapter;

    private OKhttpRequest request;
    private Map<String, String> params;
    /**
     * page is the next page to request and advances only after a non-empty response. lastPage is
     * the page the last load-more was issued for (one less once it failed), so page > lastPage
     * means no load-more is in flight.
     */
    private int page = 1;
    private int lastPage = 1;
    /**
     * Set only from a non-empty response; load-more goes ahead only when it is above 10, so a page
     * of 10 or fewer items is taken as the last one.
     */
    private int pageItemCount; //最近一次加载到的数量
    /**
     * Read once in initData and sent unchanged with every page request.
     */
    private String ymd;

    @Override
    public void initLayout() {
        setContent(R.layout.activity_like_me_second);
        new TitleBuilder(this).isImmersive(true).setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color).setTitle(R.string.who_like_me);
    }

    @Override
    public void initData() {
        params = new ArrayMap<>();
        list = new ArrayList<>();
        ymd = getIntent().getStringExtra("ymd");
        request = new OKhttpRequest(this);

        // Load-more is driven by the URecyclerView listener instead, so the refresh layout handles
        // only pull-down refresh.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setFloatRefresh(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so the handlers change it in place and then
        // call notifyDataSetChanged.
        adapter = new LikeMeSecondAdapter(this, R.layout.recent_visit_item_layout, list, "like_me");
        recyclerView.setAdapter(adapter);

        // Whichever response handler runs dismisses this dialog.
        showLoadingDialog();
        getLikeMe();
    }

    @Override
    public void initListener() {
        recyclerView.setLoadingListener(this);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // With both counters reset, the next success clears the list because page is 1;
                // page then becomes 2, which is above lastPage 1, so load-more works again.
                page = 1;
                lastPage = 1;
                getLikeMe();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 returns 20 items, page is 2 and lastPage is 1, so this sets
        // lastPage to 2 and asks for page 2; until that succeeds page equals lastPage and repeated
        // calls do nothing.
        if (page > lastPage && pageItemCount > 10) {
            lastPage = page;
            getLikeMe();
        }
    }

    /**
     * 获取喜欢我的列表
     */
    private void getLikeMe() {
        // The map is reused for every request, so it is emptied first and only ymd and page are
        // sent.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("ymd", ymd);
        params.put("page", String.format(getString(R.string.number), page));
        // The reply arrives later through handleActionSuccess or handleActionError, matched by the
        // "voiceduser_likeMeList" action.
        request.get(FansModel.class, "voiceduser_likeMeList", "voiceduser_likeMeList", params);
    }

    @Override
    public void handleActionSuccess(String action, Object response) {
        super.handleActionSuccess(action, response);
        dismissDialog();
        // The dialog and the refresh spinner are closed before the action is checked, whichever
        // action answered.
        twinklingRefreshLayout.finishRefreshing();
        if (action.equals("voiceduser_likeMeList")) {
            FansModel model = (FansModel) response;
            // A null list is ignored: the counters, the list and the empty view all stay as they
            // were.
            if (model.getLists() != null) {
                // An empty page leaves page put, which blocks further load-more; an empty first
                // page clears the list and shows the empty view.
                if (model.getLists().size() == 0) {
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (page == 1) {
                    list.clear();
                }
                // page advances only here, so a failed request or an empty page keeps the same
                // page number for the next request.
                page++;
                pageItemCount = model.getLists().size();
                list.addAll(model.getLists());
                adapter.notifyDataSetChanged();
                noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void handleActionError(String action, Object response) {
        super.handleActionError(action, response);
        dismissDialog();
        twinklingRefreshLayout.finishRefreshing();
        // The failed page may be asked for again by the next load-more.
        lastPage = page - 1;
    }
}
