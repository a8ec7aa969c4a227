/*
 * Shows the paged list of users who follow, or are followed by, the user_id passed in the intent;
 * is_fans chooses the list, the request action, and the header and empty-state views. getFans
 * sends the current page number as offset. handleActionSuccess replaces or extends the list and
 * advances page. Pull-to-refresh restarts at page 1, and onLoadMore requests the next page only
 * past the page and lastPage gate. The header count starts from the count extra and, on the follow
 * page, moves by one through setCount(boolean).
 */
package com.norsalin.yuyin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.norsalin.yuyin.R;
import com.norsalin.yuyin.builder.TitleBuilder;
import com.norsalin.yuyin.enumeration.RefreshUserInfoEnum;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.ui.adapter.FansOrFollowAdapter;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.utils.ActivityCollector;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.view.URecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FansOrFollowActivity extends BaseActivity implements URecyclerView.LoadingListener {
    @BindView(R.id.recyclerView)
    URecyclerView recyclerView;
    @BindView(R.id.fansOrFollowNum)
    TextView fansOrFollowNum;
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

    private List<FansModel.ListsBean> fansList;
    private OKhttpRequest request;
    private FansOrFollowAdapter adapter;
    private Map<String, String> params; //请求参数
    /**
     * page is the next page to request and lastPage the one last requested. Load more fires only
     * when page > lastPage, that is, after the previous page came back with items or failed.
     */
    private int page = 1; //当前页码
    private int lastPage = page;
    private int userId;
    private int count;//关注数或粉丝数
    private boolean isFans; //是否粉丝页面
    /**
     * Size of the last non-empty page; onLoadMore continues only when it exceeds 10, so a page of
     * 10 or fewer items is taken as the last.
     */
    private int pageItemCount; //判断是否是最后一页

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void initLayout() {
        setContent(R.layout.activity_fans_or_follow);
        isFans = getIntent().getBooleanExtra("is_fans", false);
        new TitleBuilder(this)
                .setLeftIcoShow()
                .isImmersive(true)
                .setTitle(isFans ? R.string.my_fans : R.string.my_follow)
                .setLeftIcoColor(R.color.home_title_color);
    }

    @Override
    public void initData() {
        userId = getIntent().getIntExtra("user_id", 0);
        count = getIntent().getIntExtra("count", 0);
        params = new HashMap<>();
        request = new OKhttpRequest(this);
        // Pull-up loading on the refresh layout is off; paging comes only from the recycler view's
        // onLoadMore.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setFloatRefresh(true);
        noImage.setImageResource(isFans ? R.mipmap.not_data_fans_img : R.mipmap.not_data_follow_img);
        noText.setText(getString(isFans ? R.string.not_fans : R.string.not_follow));
        // On the fans page the empty state shows a text; on the follow page it shows noBtn
        // instead.
        noText.setVisibility(isFans ? View.VISIBLE : View.GONE);
        noBtn.setVisibility(isFans ? View.GONE : View.VISIBLE);
        setFansCount();
        fansList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansOrFollowAdapter(this, R.layout.fans_follow_item_layout, fansList);
        recyclerView.setAdapter(adapter);
        // The loading dialog shown here is dismissed by either result handler.
        getFans();
        showLoadingDialog();
    }

    @Override
    public void initListener() {
        recyclerView.setLoadingListener(this);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh restarts at page 1; page 1's reply replaces the list, an empty one
                // clears it.
                page = 1;
                lastPage = page;
                getFans();
            }
        });

        // Opens the homepage of the clicked user; the list holds ids as strings, parsed to int
        // here.
        adapter.setOnItemClickListener((adapter, view, position) ->
                ActivityUtils.toPersonalHomepageActivity(this, Integer.parseInt(fansList.get(position).getUser_id())));
    }

    //获取粉丝/关注列表
    private void getFans() {
        if (params.size() != 0) {
            params.clear();
        }
        // offset carries the page number (1, 2, ...), not an item index, formatted by the number
        // string resource.
        params.put("offset", String.format(getString(R.string.number), page));
        params.put("user_id", userId + "");
        // Both the request name and its action key follow isFans, which is why handleActionSuccess
        // accepts either.
        request.get(FansModel.class, isFans ? "voicedpostuser_fans" : "voicedpostuser_follow",
                !isFans ? "voicedpostuser_follow" : "voicedpostuser_fans", params);
    }

    /**
     * Ignored on the fans page; on the follow page true adds one and false removes one, e.g. count
     * 5 with false shows 4.
     */
    public void setCount(boolean flag) {
        if (isFans) {
            return;
        }
        if (flag) { //flag == true, 关注
            count += 1;
        } else {
            count -= 1;
        }
        setFansCount();
    }

    private void setFansCount() {
        // The fans page fills have_fans_or_follow_num with the count and the fans word; the follow
        // page uses have_fans_or_follow_num2 with the count alone.
        fansOrFollowNum.setText(isFans ? String.format(getString(R.string.have_fans_or_follow_num), count, getString(R.string.fans)) : String.format(getString(R.string.have_fans_or_follow_num2), count));
    }


    @OnClick(R.id.noBtn)
    public void onViewClicked() {
        // Does nothing if no MainActivity is open; otherwise switches its pager to item 1 and
        // closes this screen.
        if (ActivityCollector.isActivityExist(MainActivity.class)) { //回到首页
            ActivityCollector.getActivity(MainActivity.class).viewPager.setCurrentItem(1);
            finish();
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        dismissDialog();
        twinklingRefreshLayout.finishRefreshing();
        if (action.equals("voicedpostuser_fans") || action.equals("voicedpostuser_follow")) {
            FansModel fansModel = (FansModel) result;
            // Trace from the start (page 1, lastPage 1): a reply with 20 items clears the list,
            // sets pageItemCount to 20 and page to 2. The next onLoadMore then passes 2 > 1 and 20
            // > 10 and requests offset 2.
            if (fansModel.getLists() != null && fansModel.getLists().size() != 0) {
                if (page == 1) {
                    fansList.clear();
                }
                pageItemCount = fansModel.getLists().size();
                page += 1;
                fansList.addAll(fansModel.getLists());
                adapter.notifyDataSetChanged();
            } else if (page == 1) {
                fansList.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // The empty-state layout and the count header swap on whether the list has any item, for
        // any action.
        noDataLayout.setVisibility(fansList.size() == 0 ? View.VISIBLE : View.GONE);
        fansOrFollowNum.setVisibility(fansList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        dismissDialog();
        // The pull indicator is closed on failure as well as on success.
        twinklingRefreshLayout.finishRefreshing();
        // The failed page may be asked for again by the next load-more.
        lastPage = page - 1;
    }

    @Override
    public void onLoadMore() {
        if (page > lastPage) {
            if (pageItemCount > 10) { //判断是否最后一页
                lastPage = page;
                getFans();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every exit, whether or not a count changed.
        EventBus.getDefault().post(RefreshUserInfoEnum.REFRESH);
    }
}
