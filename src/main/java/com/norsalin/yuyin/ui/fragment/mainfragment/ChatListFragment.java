/*
 * Paging works on three fields. page is the last page loaded, loading blocks further next-page
 * requests while one is in flight, and hasMore turns false once a page comes back shorter than
 * PAGE_SIZE. Each request's action tag carries the page number or the chat id, and
 * handleActionSuccess parses it back out to know what returned. A page-1 reply replaces the rows
 * and updates the like-me strip; later pages append. The ListenerManager callbacks removeChat and
 * refreshLastChat patch single rows and fall back to a full refresh when the chat is unknown.
 */
package com.norsalin.yuyin.ui.fragment.mainfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.ListenerManager;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.util.AlertUtil;
import com.norsalin.yuyin.ui.activity.LikeMeActivity;
import com.norsalin.yuyin.ui.adapter.ChatListAdapter;
import com.norsalin.yuyin.ui.fragment.BaseFragment;
import com.norsalin.yuyin.ui.model.ChatIModel;
import com.norsalin.yuyin.ui.model.ChatItem;
import com.norsalin.yuyin.ui.model.UserInfo;
import com.norsalin.yuyin.ui.model.response.BaseResponse;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.ActivityUtils;
import com.norsalin.yuyin.utils.AppUtils;
import com.norsalin.yuyin.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversations tab. Rows come from peibanchat_chatList page by page; the adapter shows the unread
 * counts and opens the chat on a tap. A long press deletes the conversation. The chat screen
 * reports back through the unread-message listener registered here.
 */
public class ChatListFragment extends BaseFragment implements ListenerManager.UnReaderMessageListener {

    /**
     * Also sets hasMore: a reply of exactly 20 rows keeps paging on, while 19 rows ends it.
     */
    private static final int PAGE_SIZE = 20;
    private View view;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private TextView noData;
    private View likeMeLayout;
    private TextView likeMeNum;
    private ImageView[] likeMeIcons;
    private ChatListAdapter adapter;
    /**
     * The adapter holds this same list, so it is always changed in place and followed by a notify
     * call.
     */
    private List<ChatItem> list = new ArrayList<>();
    private OKhttpRequest request;
    /**
     * The number of the last page that loaded successfully. The scroll listener asks for page + 1.
     */
    private int page = 1;
    /**
     * loading is true from getChatList until either result handler clears it. hasMore is decided
     * by each chatList reply.
     */
    private boolean loading, hasMore;

    @Override
    public View setContentLayout(LayoutInflater inflater) {
        // Inflated with no parent, so the layout_ attributes on the XML root are not applied.
        view = inflater.inflate(R.layout.chat_list_fragment_layout, null);
        return view;
    }

    @Override
    public void initView() {
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        recyclerView = view.findViewById(R.id.recyclerView);
        noData = view.findViewById(R.id.noData);
        likeMeLayout = view.findViewById(R.id.likeMeLayout);
        likeMeNum = view.findViewById(R.id.likeMeNum);
        // Three avatar slots, filled in order by showLikeMe.
        likeMeIcons = new ImageView[]{view.findViewById(R.id.one), view.findViewById(R.id.two), view.findViewById(R.id.three)};
        adapter = new ChatListAdapter(getActivity(), R.layout.chat_list_item_layout, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // onResume runs after onCreateView, so refresh always finds request already created here.
        request = new OKhttpRequest(this);
        // Registering here lets the chat screen call removeChat and refreshLastChat on this
        // fragment.
        ListenerManager.getInstance().setUnReaderMessageListener(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefresh.setOnRefreshListener(this::refresh);
        likeMeLayout.setOnClickListener(v -> ActivityUtils.toCommon(getActivity(), LikeMeActivity.class));
        // The next page is asked for when the last row scrolls into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                // Fires only when scrolling down with the last row on screen. For example, with 20
                // rows, last visible index 19 >= 19 requests page 2. loading stops a second
                // request from the next scroll event while the first is pending.
                if (dy > 0 && hasMore && !loading && lm != null && lm.findLastVisibleItemPosition() >= list.size() - 1) {
                    getChatList(page + 1);
                }
            }
        });
        adapter.setOnItemLongClickListener((a, v, position) -> {
            // The row is captured when the long press happens, so the dialog's confirm deletes
            // that chat even if the list changes before the tap.
            ChatItem item = list.get(position);
            AlertUtil.showAlertDialog(getActivity(), getString(R.string.ui_delete_chat_hint), getString(R.string.sure),
                    (dialog, which) -> deleteChat(item), getString(R.string.cancel));
            return true;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a chat refreshes the rows and the unread counts.
        refresh();
    }

    private void refresh() {
        // When logged out no request is made. The rows, the spinner and the empty view are reset
        // locally instead.
        if (!AppUtils.isLogin()) {
            list.clear();
            adapter.notifyDataSetChanged();
            swipeRefresh.setRefreshing(false);
            showEmpty();
            return;
        }
        // Always restarts from page 1; the page-1 reply clears any later pages already shown.
        getChatList(1);
    }

    private void getChatList(int page) {
        // Only the scroll listener checks this flag, so a refresh can still start while a
        // next-page load is pending.
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pageSize", PAGE_SIZE + "");
        // The tag carries the page, for example "chatList3" for page 3, which the success handler
        // parses back out.
        request.get(ChatIModel.class, "chatList" + page, UrlUtils.PEIBANCHAT_CHATLIST, params);
    }

    private void deleteChat(ChatItem item) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_id", item.getChat_id() + "");
        // For example, "delChat42" leads to removeChat(42) once the server confirms.
        request.get(BaseResponse.class, "delChat" + item.getChat_id(), UrlUtils.PEIBANCHAT_DELCHAT, params);
    }

    private int indexOf(int chatId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChat_id() == chatId) return i;
        }
        // Returns -1 when the chat is not among the loaded rows.
        return -1;
    }

    private void showEmpty() {
        noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Who likes me, as the Find tab shows it: up to three avatars, and the count when more liked me;
     * hidden while nobody does.
     */
    private void showLikeMe(ChatIModel.ChatIData data) {
        // A missing data object counts as nobody liking.
        int count = data == null ? 0 : data.getLike_me_count();
        // A count of zero or a missing list both leave every avatar slot hidden.
        List<String> icons = count == 0 || data.getLike_me_list() == null ? new ArrayList<>() : data.getLike_me_list();
        likeMeLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < likeMeIcons.length; i++) {
            likeMeIcons[i].setVisibility(i < icons.size() ? View.VISIBLE : View.GONE);
            if (i < icons.size()) GlideUtils.loadImg(likeMeIcons[i], icons.get(i), UserInfo.getInstance().getPeiban_is_expired());
        }
        // With a count of 5 and three icons, three avatars and the number show. With a count of 2,
        // two avatars show and the number stays hidden.
        likeMeNum.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
        likeMeNum.setText(String.format(getString(R.string.number), count));
    }

    /**
     * 0 means the caller does not know the chat, so the whole list is loaded again.
     */
    @Override
    public void removeChat(int chatId) {
        int index = indexOf(chatId);
        // Id 0, or a chat not among the loaded rows, cannot be removed locally, so the whole list
        // is reloaded.
        if (chatId == 0 || index < 0) {
            refresh();
            return;
        }
        list.remove(index);
        adapter.notifyItemRemoved(index);
        // When the last row goes, showEmpty brings up the no-data view.
        showEmpty();
    }

    @Override
    public void refreshLastChat(int chatId, String content, int contentType, boolean isShowInfo) {
        int index = indexOf(chatId);
        if (index < 0) {
            // A chat started elsewhere is not in the list yet.
            refresh();
            return;
        }
        // The row is patched in place and only that item is redrawn, without a request.
        ChatItem item = list.get(index);
        item.setLast_chat_content(content);
        item.setLast_chat_content_type(contentType);
        item.setIs_show_info(isShowInfo);
        adapter.notifyItemChanged(index);
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        if (action.startsWith("chatList")) {
            // Recovers the page number from the action tag, for example 3 from "chatList3".
            int loaded = Integer.parseInt(action.substring("chatList".length()));
            loading = false;
            swipeRefresh.setRefreshing(false);
            ChatIModel.ChatIData data = ((ChatIModel) result).getData();
            List<ChatItem> items = data == null || data.getList() == null ? new ArrayList<>() : data.getList();
            // Only a page-1 reply replaces the rows and updates the like-me strip.
            if (loaded == 1) {
                list.clear();
                showLikeMe(data);
            }
            list.addAll(items);
            // Taking the loaded page, not page + 1, means a refresh resets paging back to 1.
            page = loaded;
            hasMore = items.size() >= PAGE_SIZE;
            adapter.notifyDataSetChanged();
            showEmpty();
        } else if (action.startsWith("delChat")) {
            // A confirmed delete removes the row locally without reloading the list.
            removeChat(Integer.parseInt(action.substring("delChat".length())));
        }
    }

    @Override
    public void handleActionError(String action, Object result) {
        super.handleActionError(action, result);
        // page and hasMore are left unchanged, so the next scroll to the bottom asks for the same
        // page again. A failed delete leaves the list as it was.
        if (action.startsWith("chatList")) {
            loading = false;
            swipeRefresh.setRefreshing(false);
            showEmpty();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared only while it is still this fragment, so a newer registration is
        // not removed.
        if (ListenerManager.getInstance().getUnReaderMessageListener() == this) {
            ListenerManager.getInstance().setUnReaderMessageListener(null);
        }
    }
}
