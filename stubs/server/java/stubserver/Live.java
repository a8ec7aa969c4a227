/*
 * One Live instance owns all room state: rooms by id, fan-club entries, guests, issued tokens, the
 * gift log and works, all in plain collections. routes registers one handler per path key in the
 * shared dispatch map. Each handler finds the room from channel_id through room, and the caller
 * through who, whoInRoom or s.me; it then changes state and returns ok(...) JSON or a page(...)
 * HTML string. The gift log is the ledger behind per-user contribution totals, rankings and task
 * progress. Paid gifts to the anchor also add fan-club experience, which sets the fan level and
 * the chat bubbles a user has.
 */
package stubserver;

/*
 * Stands in for: the voice-room part of the app's backend (live.app.example live/..., api.example
 * live/reward/...): rooms, members (signed-in users and guests with a temporary id), seats, room
 * messages, gifts paid from the coin balance, backpack, fan clubs bought with coins, chat bubbles,
 * rankings, works, and the room's web pages. State lives here; StubServer holds users and dispatch.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.function.Function;

import static stubserver.Http.ApiError;
import static stubserver.Http.obj;
import static stubserver.StubServer.*;

final class Live {

    /**
     * Seat indexes run from 0 to 7. The seats, closed and muted arrays all have this length, and
     * seat actions with a position outside it are rejected.
     */
    static final int SEATS = 8;
    /** Actions only the anchor may store; the types a room's message list shows. */
    static final Set<Integer> ANCHOR_ONLY = new HashSet<>(Arrays.asList(20003, 20004, 20005, 20006, 20009, 40004, 40005, 40006, 40009, 60000)),
            LIST_TYPES = new HashSet<>(Arrays.asList(10000, 10002, 20013, 30001, 60007));

    /**
     * For a signed-in user, who builds a new Member on every call; the copy stored in room.members
     * is the one from the moment the user joined.
     */
    static final class Member {
        /**
         * Guest ids start at 900000001 and share one key space with user ids in members, seats and
         * tokens.
         */
        int id;
        String nick, avatar;
        long joined;
        boolean guest;
    }

    static final class Room {
        /**
         * bg and bgId are "" when there is no background image.
         */
        String id, title, notice = "", bg = "", bgId = "";
        /**
         * The anchor's user id; the anchor leaving or sending 40005 finishes the room.
         */
        int anchor;
        /**
         * seatsOpen gates taking any seat; inputOff mutes chat for every member except the anchor.
         */
        boolean seatsOpen = true, finished, inputOff;
        /**
         * Ids muted one by one; unlike inputOff, this applies to the anchor as well.
         */
        final Set<Integer> inputOffFor = new HashSet<>();
        /**
         * Times are in seconds; reward is the sum of gift prices, which is one tenth of the coins
         * deducted from balances.
         */
        long started, lastPing, endedAt, reward;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        /**
         * Each entry holds the occupant's member id, with 0 meaning the seat is empty.
         */
        final int[] seats = new int[SEATS];
        final boolean[] closed = new boolean[SEATS], muted = new boolean[SEATS];
        /**
         * Append-only. Message ids come from the one counter nextRoomMsg, so they rise across all
         * rooms, not per room.
         */
        final List<JsonObject> msgs = new ArrayList<>();
    }

    final StubServer s;
    /**
     * Finished rooms stay in the map, so they can still be looked up, rejoined by their anchor and
     * counted by live/channel/last.
     */
    final Map<String, Room> rooms = new LinkedHashMap<>();
    /**
     * pair puts the anchor id in the high 32 bits and the user id in the low 32, as the fan list
     * page unpacks it. exp is the coins paid toward this anchor.
     */
    final Map<Long, long[]> fans = new HashMap<>();          // (anchor,user) -> {end, exp, joined}
    final Map<Integer, Member> guests = new HashMap<>();
    /**
     * rtcTokens is keyed "room:member", so a member gets one token per room and reuses it;
     * guestRtm is keyed by the guest id as a string.
     */
    final Map<String, String> rtcTokens = new HashMap<>(), guestRtm = new HashMap<>();
    /**
     * giftLog gets one entry per recipient of each gift; works holds JSON with numeric id and
     * user_id fields.
     */
    final List<JsonObject> giftLog = new ArrayList<>(), works = new ArrayList<>();
    /**
     * Room ids are handed out as strings from 100001; nextImage numbers backgrounds across all
     * rooms.
     */
    int nextRoom = 100001, nextGuest = 900000001, nextRoomMsg = 1, nextWork = 1, nextImage = 1;

    Live(StubServer s) {
        this.s = s;
    }

    // ---------------------------------------------------------------- helpers

    Room open(User anchor, String title) {
        // An anchor has at most one unfinished room. A second create returns that room unchanged
        // and ignores the new title.
        for (Room r : rooms.values())
            if (r.anchor == anchor.id && !r.finished) return r;
        Room r = new Room();
        r.id = String.valueOf(nextRoom++);
        r.anchor = anchor.id;
        // A blank title becomes the anchor's nick followed by "的房间"; any other title is trimmed.
        r.title = title == null || title.trim().isEmpty() ? anchor.nick + "的房间" : title.trim();
        r.started = r.lastPing = s.now();
        rooms.put(r.id, r);
        return r;
    }

    /**
     * A missing channel_id fails in req with E_PARAM and an unknown id fails with E_NOT_FOUND;
     * finished rooms are still found.
     */
    Room room(Http r) {
        Room room = rooms.get(r.req("channel_id"));
        if (room == null) throw new ApiError(E_NOT_FOUND, "房间不存在");
        return room;
    }

    /**
     * The caller in a room: the guest named by tmp_user_id (also sent by a guest who has just signed in and leaves
     * under its old id), else the signed-in user; null when neither.
     */
    Member who(Http r) {
        String tmp = r.p("tmp_user_id");
        // A tmp_user_id that is not all digits, or that names no guest, is ignored. A known guest
        // wins over a signed-in session.
        Member guest = tmp != null && tmp.matches("\\d+") ? guests.get(Integer.parseInt(tmp)) : null;
        if (guest != null) return guest;
        User u = s.optMe(r);
        if (u != null) {
            // A new Member is built each time, with guest false and joined 0, from the user's
            // current nick and avatar.
            Member m = new Member();
            m.id = u.id;
            m.nick = u.nick;
            m.avatar = s.avatar(u);
            return m;
        }
        return null;
    }

    Member whoInRoom(Http r, Room room) {
        // Membership is checked by id only, so a signed-in user matches the entry stored at join.
        Member m = who(r);
        if (m == null || !room.members.containsKey(m.id)) throw new ApiError(E_STATE, "你不在该房间");
        return m;
    }

    User anchorOnly(Http r, Room room) {
        // Uses s.me rather than who, so a guest id never passes the check.
        User u = s.me(r);
        if (u.id != room.anchor) throw new ApiError(E_PERMISSION, "只有主播可以操作");
        return u;
    }

    Member guest() {
        // The nick ends in the last four digits of the id, for example 900000123 gives "游客123".
        // The guest gets an RTM token at once but is not put in any room.
        Member g = new Member();
        g.id = nextGuest++;
        g.nick = "游客" + (g.id % 10000);
        g.avatar = "";
        g.guest = true;
        guests.put(g.id, g);
        guestRtm.put("" + g.id, "rtm-tmp-" + g.id + "-" + s.hex(8));
        return g;
    }

    String rtmToken(Member m) {
        // A null member gets "". A guest's token comes from guestRtm; a user's comes from its User
        // record, which must exist in s.users.
        return m == null ? "" : m.guest ? guestRtm.get("" + m.id) : s.users.get(m.id).rtmToken;
    }

    String rtcToken(Room room, Member m) {
        // computeIfAbsent returns the same token on every later call for this room and member.
        return m == null ? "" : rtcTokens.computeIfAbsent(room.id + ":" + m.id, k -> "rtc-" + room.id + "-" + m.id + "-" + s.hex(8));
    }

    void leave(Room room, int id) {
        // Every seat the id holds is freed and unmuted, but the closed flags stay. When the anchor
        // leaves, the room finishes even if the id was not a member.
        room.members.remove(id);
        for (int i = 0; i < SEATS; i++)
            if (room.seats[i] == id) {
                room.seats[i] = 0;
                room.muted[i] = false;
            }
        if (id == room.anchor) finish(room);
    }

    void finish(Room room) {
        // Runs only once per finish: a second call keeps the first endedAt. Seats are emptied but
        // members stay in the map.
        if (room.finished) return;
        room.finished = true;
        room.endedAt = s.now();
        Arrays.fill(room.seats, 0);
    }

    long given(int from, String roomId, int to, long since) {
        // 0 or null means "any" for from, roomId and to, and since is inclusive. For example
        // given(u, room, 0, 0) is everything u gave in that room. Free and backpack gifts are
        // logged with 0 coins.
        long n = 0;
        for (JsonObject g : giftLog)
            if ((from == 0 || g.get("from").getAsInt() == from) && (roomId == null || g.get("channel_id").getAsString().equals(roomId))
                    && (to == 0 || g.get("to").getAsInt() == to) && g.get("time").getAsLong() >= since)
                n += g.get("coins").getAsLong();
        return n;
    }

    boolean inFans(int anchor, int user) {
        // Active only while the end time is strictly in the future. An expired entry stays in
        // fans.
        long[] f = fans.get(pair(anchor, user));
        return f != null && f[0] > s.now();
    }

    int fansLevel(int anchor, int user) {
        // Level is 1 + exp/100, capped at 50, so exp 250 gives 3. An expired entry keeps its
        // level; no entry gives 0.
        long[] f = fans.get(pair(anchor, user));
        return f == null ? 0 : (int) Math.min(50, 1 + f[1] / 100);
    }

    /** UserLiveLable: the user's badges in a room (fan club of the anchor, wealth level). */
    JsonObject label(int userId, Room room) {
        // Asset level counts the thresholds in asset_levels that the score reaches, reading them
        // as ascending. With [100, 500] and score 300 the level is 1 and the next score is 500;
        // once past the last threshold, the next score is the score itself.
        User u = s.users.get(userId);
        long score = u == null ? 0 : u.assetScore;
        List<Long> levels = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("asset_levels")) levels.add(e.getAsLong());
        int level = 0;
        while (level < levels.size() && score >= levels.get(level)) level++;
        long next = level < levels.size() ? levels.get(level) : score;
        long[] f = fans.get(pair(room.anchor, userId));
        boolean active = inFans(room.anchor, userId);
        User anchor = s.users.get(room.anchor);
        String[] colours = {"#9E9E9E", "#4CAF50", "#2196F3", "#9C27B0", "#FF9800", "#F44336"};
        int fl = fansLevel(room.anchor, userId);
        // Remaining days round up, so one second left reports 1 day. f is non-null here because
        // active requires an entry. Fan levels 0–9 use the first colour, 10–19 the second, and so
        // on up to the sixth. inFansGroup stays true after expiry.
        return obj("reward", String.valueOf(given(userId, room.id, 0, 0)), "follow_level", fl, "follow_is_no_expired", active,
                "follow_remain_days", active ? (int) ((f[0] - s.now() + 86399) / 86400) : 0,
                "follow_alert_days", s.cfg("fans_alert_days"), "inFansGroup", f != null,
                "follow_title", anchor == null ? "" : anchor.nick.substring(0, Math.min(3, anchor.nick.length())),
                "follow_icon", "", "follow_badge_bg_color", colours[Math.min(colours.length - 1, fl / 10)],
                "noble_is_expired", true, "asset_level", level, "asset_icon", "", "asset_score", score,
                "asset_next_level_score", next);
    }

    /** LiveRoomDetail.DataBean for this viewer. */
    JsonObject detail(Room room, Member viewer) {
        // A null viewer, as from dump, gives empty tokens and a null user label.
        // noPermissionListener is true only for a signed-in viewer found in the anchor's
        // blacklist.
        User anchor = s.users.get(room.anchor);
        boolean banned = viewer != null && !viewer.guest && s.blacks.containsKey(pair(room.anchor, viewer.id));
        List<JsonObject> seats = new ArrayList<>();
        for (int i = 0; i < SEATS; i++) {
            // Seat ids are looked up in members, so an empty seat (0) gets a blank name and
            // avatar.
            Member m = room.members.get(room.seats[i]);
            seats.add(obj("position", i, "user_id", room.seats[i] == 0 ? "" : "" + room.seats[i], "user_nickname", m == null ? "" : m.nick,
                    "user_avatar", m == null ? "" : m.avatar, "closed", room.closed[i], "muted", room.muted[i]));
        }
        String share = s.url("live/channel/share?channel_id=" + room.id);
        return obj("channel_id", room.id, "user_id", "" + room.anchor, "user_nickname", anchor.nick, "user_avatar", s.avatar(anchor),
                "title", room.title, "master_validate", anchor.zhenrenrz == 1 ? "1" : "0", "reward", String.valueOf(room.reward),
                "online_count", String.valueOf(room.members.size()),
                "tmp_user_id", viewer != null && viewer.guest ? "" + viewer.id : "", "rtm_token", rtmToken(viewer),
                "rtc_token", viewer == null ? "" : rtcToken(room, viewer), "seatIsOpen", room.seatsOpen, "roomIsFinish", room.finished,
                "noPermissionListener", banned,
                "disableInput", room.inputOff || viewer != null && room.inputOffFor.contains(viewer.id), "image", s.avatar(anchor), "background_image", room.bg, "notice", room.notice,
                "notice_url", s.url("live/channel/notice?channel_id=" + room.id), "safe", s.data.get("room_safe").getAsString(),
                "share_title", room.title, "share_description", anchor.nick + "正在直播，快来一起聊聊吧", "share_url", share,
                "user", viewer == null ? null : label(viewer.id, room), "seats", seats);
    }

    JsonObject card(Room room) {
        // The compact entry used by room lists; the anchor must exist in s.users.
        User a = s.users.get(room.anchor);
        return obj("channel_id", room.id, "user_avatar", s.avatar(a), "user_nickname", a.nick, "title", room.title,
                "online_count", String.valueOf(room.members.size()), "reward", String.valueOf(room.reward));
    }

    List<Room> openRooms() {
        List<Room> out = new ArrayList<>();
        for (Room r : rooms.values()) if (!r.finished) out.add(r);
        // Rooms with more members come first; equal counts put the more recently started room
        // first, for example rooms with 5, 5 and 9 members come out 9, then the newer 5, then the
        // older 5.
        out.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size() : Long.compare(b.started, a.started));
        return out;
    }

    /** A stored room message, in the keys of live.model.Message. */
    JsonObject addMsg(Room room, Member m, int type, String content, Http r) {
        // Optional request fields default as follows: missing to_user_id, bubble and font_color
        // become "", position becomes -1, and status is true only for "1". The label is a snapshot
        // taken at send time.
        JsonObject msg = obj("id", nextRoomMsg++, "channel_id", room.id, "type", type, "user_id", "" + m.id,
                "user_nickname", m.nick, "user_avatar", m.avatar, "content", content, "time", s.now(), "user", label(m.id, room),
                "to_user_id", opt(r, "to_user_id"), "position", r.i("position", -1), "status", "1".equals(r.p("status")),
                "bubble", opt(r, "bubble"), "font_color", opt(r, "font_color"));
        room.msgs.add(msg);
        return msg;
    }

    static String opt(Http r, String name) {
        return r.p(name) == null ? "" : r.p(name);
    }

    JsonObject gift(JsonObject g, int remaining) {
        // Works on a copy so the shared gift definition in s.data is not changed. A negative
        // remaining keeps the configured free_limit.
        JsonObject o = g.deepCopy();
        String id = g.get("callback_id").getAsString();
        o.addProperty("svga", s.url("media/gift_" + id + ".svga"));
        o.addProperty("image", s.url("media/gift_" + id + ".png"));
        if (remaining >= 0) o.addProperty("free_limit", remaining);
        return o;
    }

    JsonObject giftDef(String id) {
        // Gifts are matched by callback_id as a string; an unknown id gives E_PARAM.
        for (JsonElement e : s.data.getAsJsonArray("gifts"))
            if (e.getAsJsonObject().get("callback_id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiError(E_PARAM, "礼物不存在");
    }

    List<Integer> ids(String v) {
        List<Integer> out = new ArrayList<>();
        String t = v.trim();
        // Accepts a JSON array read through s.jsonStrings, or a comma list in which blanks are
        // skipped, so "3,,5" gives [3, 5]. Duplicates are kept, so "5,5" counts one recipient
        // twice.
        List<String> parts = t.startsWith("[") ? s.jsonStrings(t, "user_ids") : Arrays.asList(t.split(","));
        for (String p : parts)
            if (!p.trim().isEmpty()) try {
                out.add(Integer.parseInt(p.trim()));
            } catch (NumberFormatException e) {
                throw new ApiError(E_PARAM, "用户id有误");
            }
        return out;
    }

    List<Map.Entry<Integer, Long>> ranking(Room room, int anchor, long since) {
        // Sums the coins each giver sent to this anchor since the given time, optionally within
        // one room, largest first; ties come out in no set order.
        Map<Integer, Long> sums = new HashMap<>();
        for (JsonObject g : giftLog)
            if ((room == null || g.get("channel_id").getAsString().equals(room.id)) && g.get("to").getAsInt() == anchor
                    && g.get("time").getAsLong() >= since)
                sums.merge(g.get("from").getAsInt(), g.get("coins").getAsLong(), Long::sum);
        List<Map.Entry<Integer, Long>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return rows;
    }

    String rankingHtml(String title, Room room, int anchor, long since) {
        // A giver with no user record is shown by id; an empty ranking shows one "暂无" item.
        List<Map.Entry<Integer, Long>> rows = ranking(room, anchor, since);
        StringBuilder sb = new StringBuilder("<ol id=\"ranking\">");
        for (Map.Entry<Integer, Long> e : rows) {
            User u = s.users.get(e.getKey());
            sb.append("<li>").append(esc(u == null ? "" + e.getKey() : u.nick)).append(" ").append(e.getValue()).append("</li>");
        }
        if (rows.isEmpty()) sb.append("<li>暂无</li>");
        return page(title, sb.append("</ol>").toString());
    }

    long weekStart() {
        // Midnight, in the system zone, of the Monday of the week that contains s.today(), in
        // epoch seconds; a Wednesday maps to the Monday two days earlier. s.today() must be in ISO
        // date form for LocalDate.parse.
        return java.time.LocalDate.parse(s.today()).with(java.time.DayOfWeek.MONDAY).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    String spendingHtml(User u) {
        // Lists every gift the user sent, in every room, in log order.
        StringBuilder sb = new StringBuilder("<table id=\"gifts\"><tr><th>礼物</th><th>数量</th><th>听币</th><th>时间</th></tr>");
        for (JsonObject g : giftLog)
            if (g.get("from").getAsInt() == u.id)
                sb.append("<tr><td>").append(esc(g.get("title").getAsString())).append("</td><td>").append(g.get("count").getAsInt())
                        .append("</td><td>").append(g.get("coins").getAsLong()).append("</td><td>").append(ymd(g.get("time").getAsLong())).append("</td></tr>");
        return sb.append("</table>").toString();
    }

    /** LiveAudio.ListsBean. */
    JsonObject workJson(JsonObject w) {
        // Renames name to title and url to audio_url, and sends id as a string.
        return obj("id", w.get("id").getAsString(), "title", w.get("name").getAsString(), "audio_url", w.get("url").getAsString(),
                "user_id", w.get("user_id").getAsInt(), "time", w.get("time").getAsLong());
    }

    /** Test view of a room. */
    JsonObject dump(String id) {
        // Uses a null viewer, so no tokens are issued. Adds member ids and every stored message,
        // including types that live/message/get filters out. An unknown id gives null.
        Room room = rooms.get(id);
        if (room == null) return null;
        JsonObject d = detail(room, null);
        d.add("members", Http.json(new ArrayList<>(room.members.keySet())));
        d.add("messages", Http.json(room.msgs));
        return d;
    }

    // ---------------------------------------------------------------- routes

    void routes(Map<String, Function<Http, Object>> on) {
        // A user without a nick cannot open a room. putIfAbsent keeps an existing member entry, so
        // creating again does not replace it.
        Function<Http, Object> create = r -> {
            User u = s.me(r);
            if (u.nick.isEmpty()) throw new ApiError(E_STATE, "请先完善资料");
            Room room = open(u, r.p("title"));
            Member m = who(r);
            room.members.putIfAbsent(u.id, m);
            return ok(detail(room, m));
        };
        on.put("live/channel/create", create);
        // Finished rooms count too; when two start times are equal, the later one in map order
        // wins because of the >=.
        on.put("live/channel/last", r -> {
            User u = s.me(r);
            Room last = null;
            for (Room room : rooms.values()) if (room.anchor == u.id && (last == null || room.started >= last.started)) last = room;
            if (last == null) throw new ApiError(E_NOT_FOUND, "还没有开播记录");
            JsonObject o = card(last);
            o.addProperty("started", last.started);
            o.addProperty("ended", last.endedAt);
            o.addProperty("roomIsFinish", last.finished);
            return ok(o);
        });
        // The caller's own open room is preferred; otherwise the first open room, in openRooms
        // order, that lists the caller as a member.
        on.put("live/channel/current", r -> {
            User u = s.me(r);
            for (Room room : openRooms()) if (room.anchor == u.id) return ok(card(room));
            for (Room room : openRooms()) if (room.members.containsKey(u.id)) return ok(card(room));
            throw new ApiError(E_NOT_FOUND, "当前不在房间");
        });
        // Always the first page, 10 rooms unless pageSize says otherwise.
        on.put("live/channel/recommend", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Room room : page(openRooms(), 1, r.i("pageSize", 10))) out.add(card(room));
            return ok(out);
        });
        on.put("live/voice/index", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Room room : page(openRooms(), r.i("page", 1), r.i("pageSize", 20))) out.add(card(room));
            return ok(out);
        });
        // A caller with no session and no known tmp_user_id becomes a new guest on every call, so
        // the client must send back the tmp_user_id it is given.
        on.put("live/channel/join", r -> {
            Room room = room(r);
            Member m = who(r);
            if (m == null) m = guest();
            // The anchor rejoining its own finished room reopens it with a new start time; endedAt
            // keeps its old value and the seats emptied by finish stay empty.
            if (room.finished && m.id == room.anchor) {
                room.finished = false;
                room.started = room.lastPing = s.now();
            }
            boolean banned = !m.guest && s.blacks.containsKey(pair(room.anchor, m.id));
            // Banned users, and anyone joining a finished room, still get the detail and tokens
            // but are not added. A member who is already in keeps the original joined time.
            if (!room.finished && !banned && !room.members.containsKey(m.id)) {
                m.joined = s.now();
                room.members.put(m.id, m);
            }
            return ok(detail(room, m));
        });
        // Fails with E_STATE for a caller who is not a member. The reply is built after leave, so
        // an anchor sees roomIsFinish true.
        on.put("live/channel/leave", r -> {
            Room room = room(r);
            Member m = whoInRoom(r, room);
            leave(room, m.id);
            return ok(obj("online_count", String.valueOf(room.members.size()), "roomIsFinish", room.finished));
        });
        // An anonymous viewer of an open room is added as a new guest member; signed-in viewers
        // are not added here.
        on.put("live/channel/detail", r -> {
            Room room = room(r);
            Member m = who(r);
            if (m == null && !room.finished) {
                m = guest();
                m.joined = s.now();
                room.members.put(m.id, m);
            }
            return ok(detail(room, m));
        });
        // The guest made here gets tokens but is not added to the room.
        on.put("live/channel/token", r -> {
            Room room = room(r);
            Member m = who(r);
            if (m == null) m = guest();
            return ok(obj("channel_id", room.id, "user_id", "" + m.id, "tmp_user_id", m.guest ? "" + m.id : "",
                    "rtm_token", rtmToken(m), "rtc_token", rtcToken(room, m)));
        });
        on.put("live/channel/userList", r -> {
            Room room = room(r);
            List<JsonObject> out = new ArrayList<>();
            for (Member m : room.members.values()) {
                int seat = -1;
                // -1 means not seated.
                for (int i = 0; i < SEATS; i++) if (room.seats[i] == m.id) seat = i;
                out.add(obj("user_id", "" + m.id, "user_nickname", m.nick, "user_avatar", m.avatar, "reward", String.valueOf(given(m.id, room.id, 0, 0)),
                        "is_anchor", m.id == room.anchor,
                        "seat", seat, "guest", m.guest, "user", label(m.id, room)));
            }
            // Members come in join order, 50 per page unless pageSize says otherwise.
            return ok(page(out, r.i("page", 1), r.i("pageSize", 50)));
        });
        on.put("live/channel/image", r -> {
            Room room = room(r);
            anchorOnly(r, room);
            Http.Part p = r.file();
            // No file, or type 2, clears the background; otherwise the upload is stored and gets a
            // new id.
            if (p == null || "2".equals(r.p("type"))) {
                room.bg = "";
                room.bgId = "";
            } else {
                room.bg = s.storeUpload(p);
                room.bgId = String.valueOf(nextImage++);
            }
            return ok(obj("channel_image_id", room.bgId, "channel_image_url", room.bg, "list", obj("preview", room.bg, "origin", room.bg)));
        });
        on.put("live/channel/audio", s::upload);
        on.put("live/channel/media", r -> {
            User u = s.me(r);
            String url = r.req("url");
            // Accepts only addresses starting with "http", which includes https.
            if (!url.startsWith("http")) throw new ApiError(E_PARAM, "地址无效");
            JsonObject w = obj("id", nextWork++, "user_id", u.id, "url", url, "name", r.p("name") == null ? "" : r.p("name"),
                    "channel_id", r.p("channel_id") == null ? "" : r.p("channel_id"), "time", s.now());
            works.add(w);
            return ok(w);
        });
        // Order of checks: room, membership, open room, action type, then the anchor-only and
        // seat-range rules, and only then the action. A rejected action is neither applied nor
        // stored.
        on.put("live/message/channel", r -> {
            Room room = room(r);
            Member m = whoInRoom(r, room);
            if (room.finished) throw new ApiError(E_STATE, "直播已结束");
            // A present "type" field wins; otherwise "action" is required.
            int type = r.p("type") != null ? r.reqInt("type") : r.reqInt("action");
            String content = opt(r, "content");
            boolean anchor = m.id == room.anchor;
            int pos = r.i("position", -1);
            // A present but non-numeric to_user_id fails with E_PARAM instead of being ignored.
            Integer target = r.p("to_user_id") == null || r.p("to_user_id").isEmpty() ? null : r.reqInt("to_user_id");
            boolean on1 = "1".equals(r.p("status"));
            if (ANCHOR_ONLY.contains(type) && !anchor) throw new ApiError(E_PERMISSION, "只有主播可以操作");
            // Seat actions need 0 ≤ position < 8; 20002 and 20007 find seats by member instead.
            if ((type == 20001 || type == 20003 || type == 20004) && (pos < 0 || pos >= SEATS)) throw new ApiError(E_PARAM, "麦位有误");
            switch (type) {
                case 10000:
                    if (content.trim().isEmpty()) throw new ApiError(E_PARAM, "消息不能为空");
                    // && binds tighter than ||, so the room-wide mute spares the anchor but a
                    // per-user mute applies to anyone, the anchor included.
                    if (room.inputOff && !anchor || room.inputOffFor.contains(m.id)) throw new ApiError(E_PERMISSION, "你已被禁言");
                    break;
                // Take a seat. A member on seat 2 who asks for seat 5 frees 2, then takes 5
                // unmuted; asking for the seat already held succeeds.
                case 20001:
                    if (!room.seatsOpen || room.closed[pos]) throw new ApiError(E_STATE, "麦位已关闭");
                    if (room.seats[pos] != 0 && room.seats[pos] != m.id) throw new ApiError(E_STATE, "麦位已有人");
                    for (int i = 0; i < SEATS; i++) if (room.seats[i] == m.id) room.seats[i] = 0;
                    room.seats[pos] = m.id;
                    room.muted[pos] = false;
                    break;
                // 20002 leaves the seat and 20007 sets mute from status. The target defaults to
                // the caller, and only the anchor may act on someone else.
                case 20002:
                case 20007: {
                    int who = target == null ? m.id : target;
                    if (who != m.id && !anchor) throw new ApiError(E_PERMISSION, "只有主播可以操作");
                    for (int i = 0; i < SEATS; i++)
                        if (room.seats[i] == who) {
                            if (type == 20002) room.seats[i] = 0;
                            // For 20002 this is false, so a seat that is left is also unmuted.
                            room.muted[i] = type == 20007 && on1;
                        }
                    break;
                }
                case 20003:
                case 20004:
                    // 20004 closes the seat and removes its occupant; 20003 reopens it. Mute flags
                    // are not touched.
                    room.closed[pos] = type == 20004;
                    if (type == 20004) room.seats[pos] = 0;
                    break;
                // Empties every seat; per-seat closed flags are kept, and 20006 does not refill
                // the seats.
                case 20005:
                    room.seatsOpen = false;
                    Arrays.fill(room.seats, 0);
                    break;
                case 20006:
                    room.seatsOpen = true;
                    break;
                // Needs a target other than the anchor. A target who is not a member only has any
                // seats freed.
                case 40003:
                    if (target == null || target == room.anchor) throw new ApiError(E_PARAM, "请选择要踢出的用户");
                    leave(room, target);
                    break;
                case 40004:
                    // Without a target the room-wide mute is set from status; with one, that user
                    // is added to or removed from the per-user mute set.
                    if (target == null) room.inputOff = on1;
                    else if (on1) room.inputOffFor.add(target);
                    else room.inputOffFor.remove(target);
                    break;
                case 40006:
                    // Only checks that content is empty or equals the background already uploaded
                    // through live/channel/image; the room is not changed.
                    if (!content.isEmpty() && !content.equals(room.bg)) throw new ApiError(E_PARAM, "背景图需先上传");
                    break;
                case 40009:
                    room.lastPing = s.now();
                    break;
                case 60000:
                    // Counts UTF-16 code units.
                    if (content.length() > 200) throw new ApiError(E_PARAM, "公告最多200字");
                    room.notice = content;
                    break;
                case 60007:
                    if (!inFans(room.anchor, m.id)) throw new ApiError(E_STATE, "尚未加入粉丝团");
                    break;
                // Any other type is stored with no checks and no state change.
                default:
                    break;
            }
            // The message is stored before a leave or finish takes effect, so the notice is in the
            // list; after 40005 the open-room check rejects further messages.
            JsonObject msg = addMsg(room, m, type, content, r);
            // An anchor sending 40001 also finishes the room, through leave.
            if (type == 40001) leave(room, m.id);
            if (type == 40005) finish(room);
            return ok(msg);
        });
        on.put("live/message/get", r -> {
            Room room = room(r);
            int after = r.i("last_id", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : room.msgs)
                if (m.get("id").getAsInt() > after && LIST_TYPES.contains(m.get("type").getAsInt())) out.add(m);
            // last_id is exclusive. The newest pageSize matches are kept, so with 120 matches and
            // pageSize 50 the reply is matches 71 to 120.
            return ok(out.subList(Math.max(0, out.size() - r.i("pageSize", 50)), out.size()));
        });
        on.put("live/reward/config", r -> {
            Room room = room(r);
            User u = s.optMe(r);
            List<JsonObject> list = new ArrayList<>(), pack = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                int free = g.get("free_limit").getAsInt();
                // Free gifts (reward_num 0) show a signed-in user how many are left, never below
                // 0, from the count s.count keeps under "gift" plus the id; otherwise -1 keeps the
                // configured free_limit.
                list.add(gift(g, g.get("reward_num").getAsInt() == 0 && u != null ? Math.max(0, free - s.count(u, "gift" + g.get("callback_id").getAsString())) : -1));
            }
            // Backpack entries with a positive count are listed with reward_num 0, and free_limit
            // set to the number owned.
            if (u != null) for (Map.Entry<String, Integer> e : u.pack.entrySet())
                if (e.getValue() > 0) {
                    JsonObject g = gift(giftDef(e.getKey()), e.getValue());
                    g.addProperty("reward_num", 0);
                    pack.add(g);
                }
            return ok(obj("channel_id", room.id, "gift", list, "pack", pack));
        });
        // type 1 pays from the backpack; otherwise a gift with reward_num 0 uses the free
        // allowance and any other gift costs coins. Every check runs before any balance, counter
        // or log changes.
        on.put("live/reward/give", r -> {
            Room room = room(r);
            User u = s.me(r);
            if (!room.members.containsKey(u.id)) throw new ApiError(E_STATE, "你不在该房间");
            if (room.finished) throw new ApiError(E_STATE, "直播已结束");
            JsonObject g = giftDef(r.req("gift_id"));
            String gid = g.get("callback_id").getAsString();
            int count = r.reqInt("num"), tab = r.i("type", 0);
            List<Integer> to = ids(r.req("to_user_ids"));
            if (count < 1 || to.isEmpty()) throw new ApiError(E_PARAM, "数量或对象有误");
            // Each recipient must be in the room and must not be the sender.
            for (int id : to) if (!room.members.containsKey(id) || id == u.id) throw new ApiError(E_PARAM, "收礼人不在房间");
            // For example num 3 to 2 recipients is 6 units, all charged together.
            int units = count * to.size();
            long price = 0;
            if (tab == 1) {
                if (u.pack.getOrDefault(gid, 0) < units) throw new ApiError(E_BALANCE, "背包礼物不足");
                u.pack.merge(gid, -units, Integer::sum);
            } else if (g.get("reward_num").getAsInt() == 0) {
                int left = g.get("free_limit").getAsInt() - s.count(u, "gift" + gid);
                if (left < units) throw new ApiError(E_LIMIT, "今日免费礼物已达上限");
                // The free counter is bumped once per unit, so 6 units use 6 of the allowance.
                for (int i = 0; i < units; i++) s.bump(u, "gift" + gid);
            } else {
                // The price is reward_num × units; the balance pays ten times the price, and the
                // asset score grows by the price itself.
                price = g.get("reward_num").getAsLong() * units;
                if (u.money < price * 10) throw new ApiError(E_BALANCE, "余额不足，请充值");
                u.money -= price * 10;
                u.assetScore += price;
            }
            for (int id : to) {
                // Each recipient is logged with price / recipients, rounded down, so 7 split over
                // 2 logs 3 each while room.reward gains the full 7.
                giftLog.add(obj("channel_id", room.id, "from", u.id, "to", id, "gift_id", gid, "title", g.get("title").getAsString(),
                        "count", count, "coins", price / to.size(), "time", s.now()));
                long[] f = fans.get(pair(room.anchor, u.id));
                // Experience goes only to the sender's existing entry for this anchor, expired or
                // not, and only when the anchor is a recipient.
                if (id == room.anchor && f != null) f[1] += price / to.size();
            }
            room.reward += price;
            JsonObject msg = addMsg(room, room.members.get(u.id), 30001, u.nick + " 送出 " + g.get("title").getAsString() + " x" + count, r);
            // Overrides addMsg's to_user_id with the raw recipient list as sent.
            msg.addProperty("to_user_id", r.req("to_user_ids"));
            msg.addProperty("gift_id", gid);
            msg.addProperty("gift_num", count);
            msg.addProperty("consume_price", price * 10);
            msg.addProperty("reward", room.reward);
            msg.addProperty("user_money", u.money);
            return ok(msg);
        });
        on.put("live/reward/chatconfig", r -> {
            Room room = room(r);
            User u = s.optMe(r);
            // A lapsed or missing fan membership counts as level 0.
            int fl = u == null || !inFans(room.anchor, u.id) ? 0 : fansLevel(room.anchor, u.id);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.data.getAsJsonArray("bubbles")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                // Only type-0 bubbles can be owned, when the fan level reaches the bubble's level.
                boolean has = b.get("type").getAsInt() == 0 && fl >= b.get("level").getAsInt();
                b.addProperty("is_get", has ? 1 : 0);
                out.add(b);
            }
            return ok(out);
        });
        on.put("live/reward/batchUserInfo", r -> {
            // An unknown or missing channel_id leaves room null, so reward is "0" and the label
            // null.
            Room room = r.p("channel_id") == null ? null : rooms.get(r.p("channel_id"));
            List<JsonObject> out = new ArrayList<>();
            for (int id : ids(r.req("user_ids"))) {
                User u = s.users.get(id);
                Member g = guests.get(id);
                // Ids that match no user or guest are skipped; guests get their nick, an empty
                // avatar and gender 0.
                if (u == null && g == null) continue;
                out.add(obj("user_id", "" + id, "user_nickname", u != null ? u.nick : g.nick, "user_avatar", u != null ? s.avatar(u) : "",
                        "gender", u != null ? u.gender : 0, "reward", room == null ? "0" : String.valueOf(given(id, room.id, 0, 0)),
                        "user", room == null ? null : label(id, room)));
            }
            return ok(out);
        });
        on.put("live/reward/followProductConfig", r -> {
            // room(r) only checks that the channel exists.
            room(r);
            return ok(s.data.get("fans_products").deepCopy());
        });
        on.put("live/reward/followBuy", r -> {
            Room room = room(r);
            User u = s.me(r);
            if (u.id == room.anchor) throw new ApiError(E_PARAM, "不能加入自己的粉丝团");
            JsonObject p = s.product("fans_products", r.req("product"));
            long price = p.get("amount").getAsLong();
            if (u.money < price * 10) throw new ApiError(E_BALANCE, "余额不足，请充值");
            u.money -= price * 10;
            // A first purchase creates the entry with end 0, exp 0 and joined now.
            long[] f = fans.computeIfAbsent(pair(room.anchor, u.id), k -> new long[]{0, 0, s.now()});
            // Extends from the later of now and the current end: 3 days left plus a 30-day product
            // gives 33, and an expired entry restarts from now.
            f[0] = Math.max(s.now(), f[0]) + p.get("days").getAsLong() * 86400L;
            // exp grows by the price, not by the ten-fold deduction, so a price of 250 lifts a new
            // member to level 3.
            f[1] += price;
            return ok(obj("user", label(u.id, room), "user_money", u.money));
        });
        on.put("live/reward/ranking", r -> {
            Room room = r.p("channel_id") == null ? null : rooms.get(r.p("channel_id"));
            // A known channel ranks that room's anchor within that room; otherwise user_id names
            // the anchor and all rooms count. Since is Long.MIN_VALUE, so all time is included.
            int anchor = room != null ? room.anchor : r.reqInt("user_id");
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : ranking(room, anchor, Long.MIN_VALUE)) {
                User u = s.users.get(e.getKey());
                out.add(obj("user_id", "" + e.getKey(), "user_nickname", u == null ? "" : u.nick, "user_avatar", u == null ? "" : s.avatar(u), "reward", e.getValue()));
            }
            return ok(out);
        });

        // web pages
        on.put("live/reward/rankingservenhtml", r -> rankingHtml("七日贡献榜", null, r.reqInt("user_id"), s.now() - 7 * 86400L));
        // Gifts to this room's anchor in this room since this week's Monday midnight.
        on.put("live/reward/rankingcurrenthtml", r -> rankingHtml("本周守护榜", room(r), room(r).anchor, weekStart()));
        on.put("live/reward/clientFansListHtml", r -> {
            Room room = room(r);
            StringBuilder sb = new StringBuilder("<ol id=\"fans\">");
            fans.forEach((k, f) -> {
                // The high 32 bits of the key are the anchor and the low 32 the user; only active
                // memberships are listed, in HashMap order.
                if ((int) (k >>> 32) == room.anchor && f[0] > s.now()) {
                    User u = s.users.get((int) (long) k);
                    sb.append("<li>").append(esc(u.nick)).append(" Lv").append(fansLevel(room.anchor, u.id)).append("</li>");
                }
            });
            return page("粉丝团", sb.append("</ol><p><a href=\"peiban://app?action=join_fans_club\">加入粉丝团</a></p>").toString());
        });
        on.put("live/reward/fansPopHtml", r -> {
            Room room = room(r);
            User u = s.optMe(r);
            String state = u != null && inFans(room.anchor, u.id) ? "你已是粉丝团成员，等级 " + fansLevel(room.anchor, u.id) : "你还不是粉丝团成员";
            return page("粉丝团", "<p>" + state + "</p><p><a href=\"peiban://app?action=join_fans_club\">加入/续费</a></p>");
        });
        // Only the anchor may open it, as its own room's daily task page.
        on.put("user/task/index", r -> {
            Room room = room(r);
            anchorOnly(r, room);
            long dayStart = java.time.LocalDate.parse(s.today()).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            // Minutes run from the later of the start and today's midnight and are 0 once
            // finished. A room started 20 minutes before midnight shows 10 at ten past.
            long minutes = room.finished ? 0 : (s.now() - Math.max(room.started, dayStart)) / 60;
            // Gift coins to the anchor in this room since midnight; each task's progress is capped
            // at its goal.
            long income = given(0, room.id, room.anchor, dayStart);
            return page("今日任务", "<ul id=\"tasks\"><li>开播30分钟: " + Math.min(30, minutes) + "/30</li><li>收到礼物100听币: "
                    + Math.min(100, income) + "/100</li><li>在线人数达到10: " + Math.min(10, room.members.size()) + "/10</li></ul>");
        });
        // type 2 appends the room safety text after the notice.
        on.put("live/channel/notice", r -> {
            Room room = room(r);
            return page("房间公告", "<p id=\"notice\">" + (room.notice.isEmpty() ? "主播还没有设置公告" : esc(room.notice)) + "</p>"
                    + ("2".equals(r.p("type")) ? "<p>" + esc(s.data.get("room_safe").getAsString()) + "</p>" : ""));
        });
        on.put("live/channel/share", r -> {
            Room room = room(r);
            User a = s.users.get(room.anchor);
            return page(room.title, "<p>" + esc(a.nick) + (room.finished ? " 的直播已结束" : " 正在直播，在线 " + room.members.size() + " 人")
                    + "</p><p><a href=\"peiban://app?action=voice_live&channel_id=" + room.id + "\">进入房间</a></p>");
        });
        // Counts every user in s.users and links at most the first five open rooms in openRooms
        // order.
        on.put("share.html", r -> {
            List<Room> open = openRooms();
            StringBuilder sb = new StringBuilder("<p>附近有 " + s.users.size() + " 位用户，" + open.size() + " 个房间正在直播。</p>");
            for (Room room : page(open, 1, 5))
                sb.append("<p><a href=\"peiban://app?action=voice_live&channel_id=").append(room.id).append("\">").append(esc(room.title)).append("</a></p>");
            return page("一起来聊聊", sb.toString());
        });

        // works (unused constants; served from registered media)
        on.put("user/works/index", r -> {
            User me = s.optMe(r);
            // user_id wins; otherwise the caller, or 0 with no session, which matches no stored
            // work.
            int uid = r.p("user_id") != null ? r.reqInt("user_id") : me == null ? 0 : me.id;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : works) if (w.get("user_id").getAsInt() == uid) out.add(workJson(w));
            return ok(obj("lists", page(out, r.i("page", 1), r.i("pageSize", 20))));
        });
        on.put("user/works/history", r -> {
            User me = s.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : works) if (w.get("user_id").getAsInt() == me.id) out.add(workJson(w));
            return ok(obj("lists", out));
        });
        on.put("user/works/history_reported", r -> {
            User me = s.me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : works)
                for (JsonObject rep : s.reports)
                    if (w.get("user_id").getAsInt() == me.id && rep.get("post_id").getAsString().equals(w.get("id").getAsString())) {
                        // A work is listed once if any report's post_id equals its id as a string;
                        // the break stops duplicates.
                        out.add(workJson(w));
                        break;
                    }
            return ok(obj("lists", out));
        });
        on.put("live/works/detail", r -> {
            int id = r.reqInt("id");
            // Compares numeric ids; no match gives E_NOT_FOUND.
            for (JsonObject w : works) if (w.get("id").getAsInt() == id) return ok(workJson(w));
            throw new ApiError(E_NOT_FOUND, "作品不存在");
        });
    }
}
