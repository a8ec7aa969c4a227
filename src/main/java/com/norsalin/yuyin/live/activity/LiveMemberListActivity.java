/*
 * Loads the member list of the current room once, when the screen opens, and shows each member's
 * avatar, nickname and reward in a RecyclerView. For each row, the seatIsOpen extra and the room
 * state held by ChatRoomManager decide whether the invite button shows. An invite first checks for
 * a free seat and then goes out as an order through the manager. A tap elsewhere on a row opens
 * the member's card dialog.
 */
package com.norsalin.yuyin.live.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalin.yuyin.R;
import com.norsalin.yuyin.callback.CallBack;
import com.norsalin.yuyin.http.OKhttpRequest;
import com.norsalin.yuyin.live.dialog.AnchorInfoDialog;
import com.norsalin.yuyin.live.manager.ChatRoomManager;
import com.norsalin.yuyin.live.model.ChannelData;
import com.norsalin.yuyin.live.model.Member;
import com.norsalin.yuyin.ui.activity.BaseActivity;
import com.norsalin.yuyin.url.UrlUtils;
import com.norsalin.yuyin.utils.GlideUtils;
import com.norsalin.yuyin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The members of the current room (live/channel/userList). While the seats are open the anchor can
 * invite a listener onto a seat from here; a tap on a row shows the member's card.
 */
public class LiveMemberListActivity extends BaseActivity {
    /**
     * Replaced as a whole when the request succeeds; the adapter reads from it directly.
     */
    private final List<Member> members = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView empty;
    /**
     * Taken from the intent; if the extra is missing it is false, and no invite buttons show.
     */
    private boolean seatIsOpen;
    private ChatRoomManager manager;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_live_member_list);
        recyclerView = findViewById(R.id.live_member_list);
        empty = findViewById(R.id.live_member_empty);
    }

    @Override
    public void initData() {
        seatIsOpen = getIntent().getBooleanExtra("seatIsOpen", false);
        manager = ChatRoomManager.instance(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter field is set by its initializer when the activity is constructed, so it is
        // not null here even though it is declared further down.
        recyclerView.setAdapter(adapter);
        Map<String, String> params = new HashMap<>();
        // A missing channel id is sent as an empty string.
        params.put("channel_id", manager.getChannelId() == null ? "" : manager.getChannelId());
        // The callback is raw, so data arrives as Object and is cast to the class passed as the
        // first argument.
        new OKhttpRequest().get(ChatRoomManager.MemberList.class, "userList", UrlUtils.LIVE_VOICE_USER_LIST, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                List<Member> list = ((ChatRoomManager.MemberList) data).getData();
                members.clear();
                // A null list leaves the list empty, so the empty label shows.
                if (list != null) members.addAll(list);
                empty.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String action, Object data) {
                // Only the empty label is shown; the request is not repeated.
                empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.live_member_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_member_back) finish();
    }

    private void invite(Member member) {
        ChannelData data = manager.getChannelData();
        // A negative index is taken to mean that no seat is free, so nothing is sent.
        if (data.firstIndexOfEmptySeat() < 0) {
            ToastUtil.showShort(R.string.live_no_free_seat);
            return;
        }
        // Sent without waiting for an answer, so the toast only reports that the invite went out,
        // not that it was accepted.
        manager.sendOrder(member.getUserId(), ChatRoomManager.ACTION_INVITE, null, null);
        ToastUtil.showShort(R.string.live_invite_sent);
    }

    private final RecyclerView.Adapter<MemberHolder> adapter = new RecyclerView.Adapter<MemberHolder>() {
        @Override
        public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_member_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MemberHolder holder, int position) {
            Member member = members.get(position);
            // Read at bind time, so each rebind shows the seats as they stand then.
            ChannelData data = manager.getChannelData();
            GlideUtils.loadImg(holder.avatar, member.getUser_avatar());
            holder.name.setText(member.getUser_nickname());
            // A null reward is shown as "0".
            holder.reward.setText(getString(R.string.live_member_reward, member.getReward() == null ? "0" : member.getReward()));
            // The button shows only if the seats are open, this user is the anchor, and the member
            // is neither the anchor nor already seated (indexOfSeat below 0).
            boolean canInvite = seatIsOpen && data.isAnchorMyself() && !data.isAnchor(member.getUserId())
                    && data.indexOfSeat(member.getUserId()) < 0;
            holder.invite.setVisibility(canInvite ? View.VISIBLE : View.GONE);
            // Both click listeners are set again on every bind, so a recycled holder acts on the
            // member it now shows.
            holder.invite.setOnClickListener(v -> invite(member));
            holder.itemView.setOnClickListener(v -> {
                try {
                    // The user id is parsed to an int for the dialog; an id that is not a number
                    // is only logged, and no card opens.
                    new AnchorInfoDialog(LiveMemberListActivity.this, Integer.parseInt(member.getUserId()), manager.getChannelId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    };

    static class MemberHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        TextView reward;
        TextView invite;

        MemberHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.live_member_avatar);
            name = itemView.findViewById(R.id.live_member_name);
            reward = itemView.findViewById(R.id.live_member_reward);
            invite = itemView.findViewById(R.id.live_member_invite);
        }
    }
}
