// Stand-in for the game backend's shared state: users, sessions, coins, queues and catches, held in memory by the HTTP and IM stubs.
package com.talrera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubState {

    public static final class User {
        public final String id;
        public String phone, nick, avatar, inviteCode, invitedBy;
        public int coins, vipLevel;
        /** When the account was made (seconds). */
        public long registered;

        User(String id) {
            this.id = id;
        }
    }

    /** The seed data (stubs/com/talrera/stub/server/data.json), read once. */
    public static final JsonObject DATA = load();
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, List<String>> queues = new HashMap<>();
    private static final Map<String, List<String>> audiences = new HashMap<>();
    private static final List<JsonObject> catches = new ArrayList<>();
    /** Delivery addresses (user_id, toname, phone, province, city, area, addr, is_default); changed by the HTTP stub. */
    static final List<JsonObject> addresses = new ArrayList<>();
    private static final Map<String, String> players = new HashMap<>();
    /** The round played on a machine now: its flow and when its time runs out (ms). */
    private static final Map<String, String> flows = new HashMap<>();
    private static final Map<String, Long> roundEnds = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static final List<JsonObject> payOrders = new ArrayList<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Integer> streams = new HashMap<>();
    private static final Map<String, List<String>> logReports = new HashMap<>();
    private static int nextId = 20001;

    static {
        for (JsonElement e : DATA.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(u.get("user_id").getAsString());
            user.phone = u.get("phone").getAsString();
            user.nick = u.get("nick").getAsString();
            user.avatar = u.get("avatar").getAsString();
            user.coins = u.get("amount").getAsInt();
            user.vipLevel = u.get("vipLevel").getAsInt();
            user.inviteCode = "INV" + user.id;
            if (u.has("invitedBy")) user.invitedBy = u.get("invitedBy").getAsString();
            user.registered = u.get("register_time").getAsLong();
            users.put(user.id, user);
            if (u.has("sid")) sessions.put(u.get("sid").getAsString(), user.id);
        }
        for (JsonElement e : DATA.getAsJsonArray("catches")) catches.add(e.getAsJsonObject());
        for (JsonElement e : DATA.getAsJsonArray("addresses")) addresses.add(e.getAsJsonObject().deepCopy());
    }

    private StubState() {
    }

    private static JsonObject load() {
        try (InputStreamReader r = new InputStreamReader(StubState.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stub data.json unreadable", e);
        }
    }

    public static synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public static synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    /** The user of a live session token (sid), or null when the token is unknown or logged out. */
    public static synchronized User userByToken(String token) {
        return token == null ? null : users.get(sessions.get(token));
    }

    /** A new user with a fresh id (phone may be null, e.g. for a TV account). */
    public static synchronized User createUser(String phone, String nick, String avatar) {
        User u = new User(String.valueOf(nextId++));
        u.phone = phone;
        u.nick = nick == null || nick.isEmpty() ? "user" + u.id : nick;
        u.avatar = avatar == null || avatar.isEmpty() ? "avatar/default.png" : avatar;
        u.inviteCode = "INV" + u.id;
        u.registered = System.currentTimeMillis() / 1000;
        users.put(u.id, u);
        return u;
    }

    /** Opens a new session for the user and returns its token (sid). */
    public static synchronized String openSession(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** Opens a session for the user of this phone (a new user when unknown) and returns its token. */
    public static synchronized String login(String phone) {
        User u = userByPhone(phone);
        if (u == null) u = createUser(phone, null, null);
        return openSession(u.id);
    }

    /** Every user, in creation order. */
    public static synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public static synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** Ends every session of the user. */
    public static synchronized void logoutUser(String userId) {
        sessions.values().removeIf(id -> id.equals(userId));
    }

    static synchronized void sentSms(String phone, String code) {
        smsCodes.put(phone, code);
    }

    static synchronized void streamOpened(String userId) {
        streams.merge(userId, 1, Integer::sum);
    }

    /** How many IM streams the user has opened (bound to a live session). */
    public static synchronized int streamsOpened(String userId) {
        return streams.getOrDefault(userId, 0);
    }

    static synchronized void logReported(String userId, String fileId) {
        logReports.computeIfAbsent(userId, k -> new ArrayList<>()).add(fileId);
    }

    /** The uploaded log files the user's app has reported, in order. */
    public static synchronized List<String> logReports(String userId) {
        return new ArrayList<>(logReports.getOrDefault(userId, new ArrayList<>()));
    }

    /** The last SMS code sent to the phone (null when none was sent). */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static synchronized boolean isLoggedIn(String userId) {
        return sessions.containsValue(userId);
    }

    public static synchronized int balance(String userId) {
        User u = users.get(userId);
        return u == null ? 0 : u.coins;
    }

    /** Takes coins off the balance; false (and nothing taken) when the balance is short. */
    public static synchronized boolean spend(String userId, int coins) {
        User u = users.get(userId);
        if (u == null || coins < 0 || u.coins < coins) return false;
        u.coins -= coins;
        return true;
    }

    /** Adds coins earned in play (doll exchange, task rewards); never for money. */
    public static synchronized void earn(String userId, int coins) {
        User u = users.get(userId);
        if (u != null) u.coins += coins;
    }

    /** Keeps a payment order the pay server created (always unpaid: nothing here takes money). */
    static synchronized void addPayOrder(JsonObject order) {
        payOrders.add(order);
    }

    /** The user's payment orders (orderNum, productId, rmb, payType, couponId, status), oldest first. */
    public static synchronized List<Map<String, String>> payOrders(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject o : payOrders) {
            if (!o.get("user_id").getAsString().equals(userId)) continue;
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
            out.add(m);
        }
        return out;
    }

    /** Keeps a user's feedback (the query of userController/userSuggest). */
    public static synchronized void addFeedback(Map<String, String> query) {
        feedback.add(new HashMap<>(query));
    }

    /** Copy of the feedback received (each its query parameters), oldest first. */
    public static synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public static synchronized JsonObject machine(String machineId) {
        for (JsonElement e : DATA.getAsJsonArray("machines")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(machineId) || m.get("machineId").getAsString().equals(machineId)) return m;
        }
        return null;
    }

    /** The room id of a machine named by room id or machineId (unknown names stay as they are). */
    private static String key(String machineId) {
        JsonObject m = machine(machineId);
        return m == null ? machineId : m.get("id").getAsString();
    }

    /** Coins one game on the machine costs (0 for an unknown machine). */
    public static synchronized int price(String machineId) {
        JsonObject m = machine(machineId);
        return m == null ? 0 : m.get("price").getAsInt();
    }

    /** Who plays on the machine now (null when free); set by the IM stub when a round starts and ends. */
    public static synchronized String player(String machineId) {
        return players.get(key(machineId));
    }

    public static synchronized void setPlayer(String machineId, String userId) {
        if (userId == null) players.remove(key(machineId));
        else players.put(key(machineId), userId);
        flows.remove(key(machineId));
    }

    /** Sets the round that the machine's player plays (flow, end in ms); set by the IM stub as the round starts. */
    public static synchronized void setRound(String machineId, String flow, long endsAt) {
        flows.put(key(machineId), flow);
        roundEnds.put(key(machineId), endsAt);
    }

    /** The flow of the round played on the machine now ("" when none). */
    public static synchronized String flow(String machineId) {
        return flows.getOrDefault(key(machineId), "");
    }

    /** The whole seconds left in the round played on the machine now (0 when none). */
    public static synchronized long secondsLeft(String machineId) {
        return flows.containsKey(key(machineId)) ? Math.max(0, (roundEnds.get(key(machineId)) - System.currentTimeMillis()) / 1000) : 0;
    }

    /** Puts the user in the machine's queue (once) and returns the 1-based place. */
    public static synchronized int reserve(String machineId, String userId) {
        List<String> q = queues.computeIfAbsent(key(machineId), k -> new ArrayList<>());
        if (!q.contains(userId)) q.add(userId);
        return q.indexOf(userId) + 1;
    }

    public static synchronized void cancelReserve(String machineId, String userId) {
        List<String> q = queues.get(key(machineId));
        if (q != null) q.remove(userId);
    }

    /** Copy of the machine's queue, first in line first. */
    public static synchronized List<String> queue(String machineId) {
        List<String> q = queues.get(key(machineId));
        return q == null ? new ArrayList<>() : new ArrayList<>(q);
    }

    /** Enters (true) or leaves (false) the room's audience. */
    public static synchronized void watch(String roomId, String userId, boolean in) {
        List<String> a = audiences.computeIfAbsent(key(roomId), k -> new ArrayList<>());
        a.remove(userId);
        if (in) a.add(userId);
    }

    /** Copy of the users watching the room, earliest first. */
    public static synchronized List<String> audience(String roomId) {
        List<String> a = audiences.get(key(roomId));
        return a == null ? new ArrayList<>() : new ArrayList<>(a);
    }

    public static synchronized JsonObject addCatch(String userId, String machineId, boolean caught) {
        return addCatch(userId, machineId, null, caught);
    }

    /** Records a round's end under its flow (may be null); a caught doll goes into the user's dolls (doll list and orders). */
    public static synchronized JsonObject addCatch(String userId, String machineId, String flow, boolean caught) {
        JsonObject m = machine(machineId);
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        if (flow != null) c.addProperty("flow", flow);
        c.addProperty("user_id", userId);
        c.addProperty("machine_id", key(machineId));
        c.addProperty("doll_id", m == null ? "" : m.get("doll_id").getAsString());
        c.addProperty("caught", caught);
        c.addProperty("state", 0);
        c.addProperty("time", System.currentTimeMillis());
        catches.add(0, c);
        return c;
    }

    /** The user's records, newest first; onlyCaught keeps the dolls won. Items are live (state changes stay). */
    public static synchronized List<JsonObject> catches(String userId, boolean onlyCaught) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : catches) {
            if (c.get("user_id").getAsString().equals(userId) && (!onlyCaught || c.get("caught").getAsBoolean())) out.add(c);
        }
        return out;
    }

    /** The user's delivery addresses (id, toname, phone, province, city, area, addr, is_default), oldest first. */
    public static List<Map<String, String>> addresses(String userId) {
        synchronized (addresses) {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonObject a : addresses) if (a.get("user_id").getAsString().equals(userId)) out.add(flat(a));
            return out;
        }
    }

    /** The dolls the user won (id, machine_id, doll_id, time; submitId once ordered, to_score once exchanged), newest first. */
    public static synchronized List<Map<String, String>> dollsWon(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject c : catches(userId, true)) out.add(flat(c));
        return out;
    }

    /** Gives the user a doll won on the machine now and returns its record id (for callers that cannot take JsonObject). */
    public static synchronized String winDoll(String userId, String machineId) {
        return addCatch(userId, machineId, true).get("id").getAsString();
    }

    /** Records a round the user lost on the machine now and returns its record id. */
    public static synchronized String loseRound(String userId, String machineId) {
        return addCatch(userId, machineId, false).get("id").getAsString();
    }

    /** Records a round the user lost on the machine (flow may be null) and returns its record id. */
    public static synchronized String loseRound(String userId, String machineId, String flow) {
        return addCatch(userId, machineId, flow, false).get("id").getAsString();
    }

    /** Every round of the user (id, machine_id, caught, time, flow, appeal_state once appealed), newest first. */
    public static synchronized List<Map<String, String>> rounds(String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonObject c : catches(userId, false)) out.add(flat(c));
        return out;
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return m;
    }

    /** The record of a round, or null while it has not ended. */
    public static synchronized JsonObject catchByFlow(String flow) {
        for (JsonObject c : catches) if (c.has("flow") && c.get("flow").getAsString().equals(flow)) return c;
        return null;
    }

    /** Every record of one machine, newest first. */
    public static synchronized JsonArray machineCatches(String machineId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : catches) if (c.get("machine_id").getAsString().equals(key(machineId))) out.add(c);
        return out;
    }
}
