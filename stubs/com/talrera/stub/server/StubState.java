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
    private static final Map<String, String> players = new HashMap<>();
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
            users.put(user.id, user);
            if (u.has("sid")) sessions.put(u.get("sid").getAsString(), user.id);
        }
        for (JsonElement e : DATA.getAsJsonArray("catches")) catches.add(e.getAsJsonObject());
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
