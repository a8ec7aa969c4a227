/*
 * Shows the user's block list in a swipe-menu list. getData requests one page of up to 1000
 * entries, and handleActionSuccess fills the adapter and toggles the empty-state layout. Swiping a
 * row reveals a delete item; confirming it stores the row's position and sends an unblock request,
 * and the success answer for that request removes the stored row. Pull-to-refresh resets paging
 * and reloads; loading more is disabled.
 */
package com.norsalin.yuyin.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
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
import com.norsalin.yuyin.live.util.AlertUtil;
import com.norsalin.yuyin.ui.adapter.LikeMeSecondAdapter;
import com.norsalin.yuyin.ui.model.BlackModel;
import com.norsalin.yuyin.ui.model.ChatIModel;
import com.norsalin.yuyin.ui.model.FansModel;
import com.norsalin.yuyin.utils.Util;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlackListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @BindView(R.id.noDataLayout)
    LinearLayout noDataLayout;
    @BindView(R.id.noImage)
    ImageView noImage;
    @BindView(R.id.noText)
    TextView noText;

    private int type;
    private LikeMeSecondAdapter adapter;
    private Map<String, String> params;
    private List<FansModel.ListsBean> list, repeatList;
    private OKhttpRequest request;
    /**
     * Page to request next; reset to 1 on refresh and advanced only after a page that returned
     * entries.
     */
    private int page = 1; //页码
    private int lastPage = 1; //页码
    /**
     * Adapter position waiting for an unblock answer, or -1 when none is pending.
     */
    private int removePosition = -1; //移出黑名单的位置
    @Override
    public void initLayout() {
        setContent(R.layout.activity_black_list);
        new TitleBuilder(this).isImmersive(true).setLeftIcoShow()
                .setLeftIcoColor(R.color.home_title_color).setTitle("黑名单");
    }

    @Override
    public void initData() {

        noImage.setImageResource(R.mipmap.black_list_null_image);
        noText.setText("这里什么都没有");
        params = new HashMap<>();
        list = new ArrayList<>();
        repeatList = new ArrayList<>();
        request = new OKhttpRequest(this);
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setEnableRefresh(true);
        twinklingRefreshLayout.setFloatRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list instance that handleActionSuccess edits, so changes
        // appear after the notify calls.
        adapter = new LikeMeSecondAdapter(this, R.layout.recent_visit_item_layout, list, true);
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            //添加右侧的，如果不添加，则右侧不会出现菜单
            SwipeMenuItem shieldItem = new SwipeMenuItem(this)
                    .setBackgroundColor(getResources().getColor(R.color.red_color))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(Util.dp2px(this, 80))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(shieldItem);
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
            // 关闭菜单
            menuBridge.closeMenu();
            // This is the item's index within the right menu, not the row; with the single delete
            // item it is 0.
            int position = menuBridge.getPosition(); //左，右侧菜单在对应侧菜单的位置，都是从0开始的
            if (position == 0) {
                AlertUtil.showAlertDialog(BlackListActivity.this, "是否将该用户移出黑名单？",
                        "移出", (dialogInterface, i) -> {
                            // The row position is read when the user confirms and stored, so the
                            // success handler knows which row to drop.
                            removePosition = menuBridge.getAdapterPosition();
                            deleteOfId(list.get(removePosition).getUser_id());
                        }, "取消");
            }
        };
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void deleteOfId(String id) {
        Map<String, String> params = new HashMap<>();
        // is_black "0" asks for the unblock, and the action key passed below is
        // peibanchat_addBlack, the string handleActionSuccess matches to remove the row.
        params.put("chat_userid", String.valueOf(id));
        params.put("is_black", "0");
        request.get(ChatIModel.class, "peibanchat_addBlack", "peibanchat_addOrRemoveBlack", params);
    }

    @Override
    public void initListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                lastPage = 1;
                getData();
            }

        });
    }

    private void getData() {
        // The shared params map is reused, so it is cleared first to drop keys left from an
        // earlier request.
        if (params.size() != 0)
            params.clear();
        params.put("page", String.format(getString(R.string.number), page));
        params.put("pageSize", "1000");
        request.get(BlackModel.class, "peibanchat_blackUserList", "peibanchat_blackUserList", params);
    }


    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        // Stops the refresh spinner on success for either action.
        twinklingRefreshLayout.finishRefreshing();
        if (action.equals("peibanchat_blackUserList")) {
            BlackModel model = (BlackModel) result;
            // Page 1 replaces the list, as after a refresh, instead of appending to old rows.
            if (page == 1) {
                list.clear();
            }
            if (model.getData() != null) {
                if (model.getData().size() > 0) {
                    page++;
                    list.addAll(model.getData());
                }
            }
            adapter.notifyDataSetChanged();
            noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (action.equals("peibanchat_addBlack")) {
            // Only a stored position is removed; with removePosition at -1 the answer changes no
            // row. Example: with three rows and position 1 confirmed, row 1 is removed, the
            // adapter animates the removal, and two rows remain.
            if (removePosition >= 0) {
                list.remove(removePosition);
                adapter.notifyItemRemoved(removePosition);
                removePosition = -1;
            }
            noDataLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        // Also stops the refresh spinner, so a failed load does not leave it spinning.
        dismissDialog();
        twinklingRefreshLayout.finishRefreshing();
    }

}
