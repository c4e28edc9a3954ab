// Stand-in for the game backend's JSON API: routes "prefix/path" (api, economic, gamehall, coupon, activate, log, applet) to answers built from data.json and StubState.
package com.talrera.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrera.stub.server.StubState.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class StubRouter {

    private static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    private static final JsonObject D = StubState.DATA;

    interface H {
        Object handle(Map<String, String> q);
    }

    /** An error answer {code, msg}, thrown from anywhere in a handler. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, H> routes = new HashMap<>();
    private final Random random = new Random();
    /** SMS codes come from a fixed seed, so a scripted session knows them: the first is 5130 (then 6763, 5248, ...). */
    private final Random smsRandom = new Random(42);
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> loginTokens = new HashMap<>();
    private final Map<String, String> thirdAccounts = new HashMap<>();
    private final Map<String, Integer> gold = new HashMap<>();
    private final Map<String, List<JsonObject>> bills = new HashMap<>();
    private final Map<String, List<Integer>> userCoupons = new HashMap<>();
    private final Map<String, Integer> taskStatus = new HashMap<>();
    private final Set<String> signed = new HashSet<>();
    /** "user:couponId" of the coupons already announced in a window list (the seed coupons count as announced). */
    private final Set<String> announced = new HashSet<>();
    /** Ids of the invited friends whose reward the inviter has been shown. */
    private final Set<String> inviteRewarded = new HashSet<>();
    private final List<JsonObject> addresses = StubState.addresses;
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonObject> payOrders = new HashMap<>();
    private final List<JsonObject> appeals = new ArrayList<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private int nextId = 1000;
    /** The server address of the request being answered (from its Host header), for full URLs in answers. */
    String base = "";

    StubRouter() {
        for (JsonElement e : D.getAsJsonArray("dolls")) stock.put(s(e, "dollId"), e.getAsJsonObject().get("stock").getAsInt());
        for (Map.Entry<String, JsonElement> e : D.getAsJsonObject("userCoupons").entrySet()) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsInt());
            userCoupons.put(e.getKey(), ids);
            for (int id : ids) announced.add(e.getKey() + ":" + id);
        }
        for (JsonElement e : D.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            loginTokens.put("login-" + s(u, "user_id"), s(u, "user_id"));
            gold.put(s(u, "user_id"), u.has("gold") ? u.get("gold").getAsInt() : 100);
            if (u.has("invitedBy")) inviteRewarded.add(s(u, "user_id")); // the data set's invitations count as told
        }
        // The data set's orders (shipped ones with a trace under "logistics"), with the dolls whose records name them.
        for (JsonElement e : D.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            JsonArray dolls = new JsonArray();
            for (JsonObject c : StubState.catches(s(order, "user_id"), true)) if (s(c, "submitId").equals(s(order, "submitId"))) dolls.add(orderDoll(c));
            order.add("orderDolls", dolls);
            orders.add(order);
        }
        account();
        rooms();
        dolls();
        economy();
        activities();
    }

    /** The JSON answer of prefix/path, or null when no such path is served. */
    synchronized String handle(String base, String prefix, String path, Map<String, String> q) {
        this.base = base;
        H h = routes.get(prefix + "/" + path);
        if (h == null) return null;
        Object out;
        try {
            out = h.handle(q);
        } catch (Fail f) {
            out = o("code", f.code, "msg", f.getMessage());
        }
        return G.toJson(out instanceof JsonElement ? out : G.toJsonTree(out));
    }

    private void on(String prefixes, String path, H h) {
        for (String p : prefixes.split(" ")) routes.put(p + "/" + path, h);
    }

    /** A route answered for the user of the request's sessionId (302 when the session is not live). */
    private void auth(String prefixes, String path, java.util.function.BiFunction<User, Map<String, String>, Object> h) {
        on(prefixes, path, q -> h.apply(me(q), q));
    }

    // ---------------------------------------------------------------- account, profile, invitations

    private void account() {
        on("api", "sys/sendSmsCode", q -> {
            String phone = need(q, "phone");
            String code = String.valueOf(1000 + smsRandom.nextInt(9000));
            smsCodes.put(phone, code);
            StubState.sentSms(phone, code);
            System.out.println("[httpstub] SMS code for " + phone + " (" + q.get("type") + "): " + code);
            return ok("");
        });
        on("api", "login/login", this::login);
        on("api", "sys/outLogin", q -> {
            String userId = need(q, "username");
            StubState.logoutUser(userId);
            loginTokens.values().removeIf(userId::equals);
            return ok(new JsonObject());
        });
        auth("api", "userController/api/bindingphone", (u, q) -> {
            checkSms(need(q, "phone"), q.get("sms"));
            u.phone = q.get("phone");
            return ok(new JsonObject());
        });
        auth("api gamehall coupon", "userController/myPersonalCenter", (u, q) -> o("code", 200, "msg", "success", "data", o("amount", StubState.balance(u.id), "coupon_num", coupons(u.id).size(),
                    "vip", u.vipLevel > 0 ? 1 : 0, "vip_expiry_time", vipExpiry(u), "vipLevel", u.vipLevel)));
        on("api", "userController/modifyNick", q -> {
            me(q).nick = need(q, "nick");
            return o("code", 200, "msg", "success");
        });
        on("api", "userController/modifyAvatar", q -> {
            me(q).avatar = need(q, "avatar");
            return o("code", 200, "msg", "success");
        });
        on("api", "userController/userSuggest", q -> {
            StubState.addFeedback(q);
            System.out.println("[httpstub] feedback: " + q.get("message"));
            return o("code", 200, "msg", "success");
        });
        auth("api", "userController/homeData", (u, q) -> ok(o("dollCount", ownDolls(u.id).size(), "orderCount", ordersOf(u.id).size())));
        auth("api", "userController/loginsign", (u, q) -> {
            if (signed.contains(u.id + today())) throw new Fail(24001, "今日已签到");
            return sign(u, 1); // hasSign 1: today's reward can still be taken
        });
        auth("api", "userController/signreward", (u, q) -> {
            if (!signed.add(u.id + today())) throw new Fail(24001, "今日已签到");
            int lebei = D.get("signLebei").getAsInt();
            StubState.earn(u.id, lebei);
            bill(u.id, "Daily sign-in", "+" + lebei);
            return sign(u, 0);
        });
        auth("api", "userController/myInvitePicture", (u, q) -> o("code", 200, "msg", "success", "data", o("amount", "20", "inviteCode", u.inviteCode,
                    "invitePicture", "invite/" + u.id + ".png", "inviteURL", base + "h5/download?uid=" + u.id)));
        auth("api", "userController/myInviteInfo", (u, q) -> {
            List<String> avatars = new ArrayList<>();
            for (User f : StubState.users()) if (u.id.equals(f.invitedBy)) avatars.add(f.avatar);
            return ok(o("nextCoin", "20", "nextTicket", "1", "inviteNum", String.valueOf(avatars.size()), "inviteFriends", avatars));
        });
        auth("api", "chargeController/inviteFriendList", (u, q) -> {
            JsonArray friends = new JsonArray();
            for (User f : StubState.users()) {
                if (u.id.equals(f.invitedBy)) friends.add(o("avatar", f.avatar, "nick", f.nick, "registerTime", f.registered));
            }
            return ok(o("friends", page(friends, q, "start")));
        });
        auth("api", "chargeController/invitation", (u, q) -> {
            String code = need(q, "inviteCode");
            if (u.invitedBy != null) throw new Fail(702, "已经填写过邀请码");
            if (code.equalsIgnoreCase(u.inviteCode)) throw new Fail(706, "不能填写自己的邀请码");
            for (User f : StubState.users()) {
                if (code.equalsIgnoreCase(f.inviteCode)) {
                    u.invitedBy = f.id;
                    return o("code", 200, "msg", "邀请码填写成功");
                }
            }
            throw new Fail(703, "邀请码不存在");
        });
        on("api", "chargeController/queryInvitation", q -> ok(o("invitation", me(q).invitedBy != null)));
        auth("api", "userController/shareSuccess", (u, q) -> {
            // The invite page (type WeChatCircle) reads data as the new balance; the list pages read a share summary.
            if ("WeChatCircle".equals(q.get("type"))) return ok(String.valueOf(StubState.balance(u.id)));
            return ok(o("finishCount", "1", "leftcount", "0", "purpose", "share", "reach", "1"));
        });
        auth("api", "userController/getRecordTitle", (u, q) -> ok(o("recordTitle", "Catch master", "dollNumber", String.valueOf(ownDolls(u.id).size()))));
        on("api", "sys/sensitiveWord", q -> o("code", 200, "msg", "success", "data", D.get("sensitiveWords")));
        on("api", "sys/api/region", q -> o("code", 200, "data", o("version", "1", "region", D.get("regions"))));
        on("api", "sys/api/invitation_switch", q -> ok(o("on", 1)));
        on("api", "switch/querySwitch", q -> ok(o("customService", "0")));
        on("api", "sys/api/ad/float_icon", q -> o("code", 200, "msg", "success", "data",
                o("dollpage", new JsonArray(), "homepage", new JsonArray(), "listpage", new JsonArray(), "livepage", new JsonArray(), "userpage", new JsonArray())));
        on("api", "login/marketIcon", q -> ok(o("icon", D.get("marketIcons"), "vipIcon", D.get("vipIcons"))));
        on("api", "client/welcome/index", q -> o("code", 200, "msg", "success"));
        on("api activate", "client/activateuser/index", q -> {
            System.out.println("[httpstub] device activated: imei=" + q.get("imei") + " downfrom=" + q.get("downfrom"));
            return o("code", 1, "msg", "success");
        });
        on("applet", "api/applets_photo/6", q -> ok("applet/6_" + q.getOrDefault("from_user", "") + ".png"));
        on("log", "log/index", q -> {
            System.out.println("[httpstub] log uploaded by " + q.get("user_id") + ": " + q.get("fileid"));
            StubState.logReported(q.get("user_id"), q.get("fileid"));
            return o("code", 200, "msg", "success");
        });
        // Addresses (the IEditAddrModel paths).
        on("api", "userController/addrList", q -> {
            String userId = loggedIn(q, "userid");
            JsonArray list = new JsonArray();
            for (JsonObject a : addresses) if (s(a, "user_id").equals(userId)) list.add(a);
            return o("code", 200, "msg", "success", "data", o("addrs", list));
        });
        on("api", "userController/getDefaultAddr", q -> {
            JsonObject a = defaultAddr(loggedIn(q, "userid"));
            return ok(o("address", a));
        });
        on("api", "userController/addAddr", q -> {
            String userId = loggedIn(q, "userid");
            JsonObject a = o("id", nextId++, "user_id", userId);
            fillAddr(a, q);
            addresses.add(a);
            if ("1".equals(q.get("isDefault")) || defaultAddr(userId) == null) makeDefault(userId, a);
            return ok(o("id", a.get("id")));
        });
        on("api", "userController/updateAddr", q -> {
            String userId = loggedIn(q, "userid");
            JsonObject a = addr(userId, need(q, "addrId"));
            fillAddr(a, q);
            if ("1".equals(q.get("isDefault"))) makeDefault(userId, a);
            return ok(o("id", a.get("id")));
        });
        on("api", "userController/delAddr", q -> {
            String id = need(q, "addrId");
            JsonObject a = null;
            for (JsonObject x : addresses) if (s(x, "id").equals(id)) a = x;
            if (a == null) throw new Fail(404, "地址不存在");
            if (!StubState.isLoggedIn(s(a, "user_id"))) throw new Fail(302, "sessionId is invalid");
            addresses.remove(a);
            JsonObject first = null;
            for (JsonObject x : addresses) if (s(x, "user_id").equals(s(a, "user_id")) && first == null) first = x;
            if (a.get("is_default").getAsInt() == 1 && first != null) makeDefault(s(a, "user_id"), first);
            return ok(new JsonObject());
        });
    }

    private Object login(Map<String, String> q) {
        String phone = q.getOrDefault("phone", "");
        String token = q.getOrDefault("token", "");
        String thirdToken = q.getOrDefault("third_token", "");
        String thirdType = q.getOrDefault("third_type", "");
        String duimian = q.getOrDefault("duimianId", "");
        User u;
        boolean fresh = false;
        if (!phone.isEmpty()) {
            checkSms(phone, q.get("verifycode"));
            u = StubState.userByPhone(phone);
            fresh = u == null;
            if (u == null) {
                u = newUser(phone, null, null);
            }
        } else if (!token.isEmpty()) {
            u = StubState.user(loginTokens.get(token));
            if (u == null) throw new Fail(304, "登录失效,请重新登录");
        } else if (!thirdToken.isEmpty() || !duimian.isEmpty()) {
            String key = thirdToken.isEmpty() ? "duimian:" + duimian : thirdType + ":" + thirdToken;
            u = StubState.user(thirdAccounts.get(key));
            if (u == null) {
                fresh = true;
                u = newUser(null, q.get("third_nick"), q.get("third_avatar"));
                thirdAccounts.put(key, u.id);
            }
        } else {
            throw new Fail(300, "缺少登录信息");
        }
        String sid = StubState.openSession(u.id);
        String loginToken = null;
        for (Map.Entry<String, String> e : loginTokens.entrySet()) if (e.getValue().equals(u.id)) loginToken = e.getKey();
        if (loginToken == null) {
            loginToken = "login-" + u.id + "-" + Integer.toHexString(random.nextInt());
            loginTokens.put(loginToken, u.id);
        }
        System.out.println("[httpstub] login of user " + u.id + ", sid " + sid);
        long now = System.currentTimeMillis() / 1000; // seconds, as the app reads these times
        return o("code", 200, "msg", "success", "data", o("sid", sid, "user_id", u.id, "nick", u.nick, "avatar", u.avatar,
                "phone", u.phone == null ? "" : u.phone, "token", loginToken, "amount", String.valueOf(StubState.balance(u.id)),
                "property", fresh ? "freshman" : "old", "home_switch", "0", "index", "0", "region_version", "1", "st_word_version", "1",
                "now_time", now, "register_time", now, "last_login_time", now, "vip_expiry_time", vipExpiry(u), "vipLevel", u.vipLevel,
                "realVip", u.vipLevel, "isvip", u.vipLevel > 0 ? 1 : 0, "dollCount", ownDolls(u.id).size(),
                "orderCount", ordersOf(u.id).size(), "hasKefu", false, "dangbeiTVGame", 0, "hisenseTVGame", 0, "huaweiTVGame", 0,
                "kukaiTVGame", 0, "miTVGame", 0));
    }

    private User newUser(String phone, String nick, String avatar) {
        User u = StubState.createUser(phone, nick, avatar);
        gold.put(u.id, 0);
        int gift = D.get("newUserCoins").getAsInt();
        StubState.earn(u.id, gift);
        bill(u.id, "New user gift", "+" + gift);
        return u;
    }

    private void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) throw new Fail(5002, "验证码错误");
        smsCodes.remove(phone);
    }

    private JsonObject sign(User u, int hasSign) {
        String lebei = D.get("signLebei").getAsString();
        JsonObject info = o("lebei", lebei, "vipLebei", "0", "totalLebei", String.valueOf(StubState.balance(u.id)), "days", 1, "signDesc", "Sign in every day for coins",
                "hasSign", hasSign, "signStyle", o("pop_bg_pic", "sign/bg.png", "font_color", "#FFFFFF", "button_pic", "sign/button.png"));
        return o("code", 200, "msg", "success", "lebei", lebei, "days", "1", "signDesc", "Sign in every day for coins", "data", info);
    }

    private void fillAddr(JsonObject a, Map<String, String> q) {
        for (String k : new String[]{"toname", "phone", "province", "city", "area", "addr"}) a.addProperty(k, q.getOrDefault(k, ""));
        if (!a.has("is_default")) a.addProperty("is_default", 0);
    }

    private JsonObject addr(String userId, String id) {
        for (JsonObject a : addresses) if (s(a, "id").equals(id) && s(a, "user_id").equals(userId)) return a;
        throw new Fail(404, "地址不存在");
    }

    private JsonObject defaultAddr(String userId) {
        for (JsonObject a : addresses) if (s(a, "user_id").equals(userId) && a.get("is_default").getAsInt() == 1) return a;
        return null;
    }

    private void makeDefault(String userId, JsonObject def) {
        for (JsonObject a : addresses) if (s(a, "user_id").equals(userId)) a.addProperty("is_default", a == def ? 1 : 0);
    }

    // ---------------------------------------------------------------- home, machines, rooms, games

    private void rooms() {
        on("api", "roomController/dollTypeConf", q -> ok(o("dollTypes", D.get("dollTypes"))));
        on("api", "userController/userbanner", q -> ok(o("list", links("banners", "url"))));
        auth("api", "roomController/dollList", (u, q) -> {
            String type = q.getOrDefault("dollType", "0");
            JsonArray list = new JsonArray();
            for (JsonElement e : D.getAsJsonArray("dolls")) {
                JsonObject d = e.getAsJsonObject();
                if (!type.isEmpty() && !"0".equals(type) && !s(d, "type").equals(type)) continue;
                // amount: the doll's machines; isFree: 0 when one of them is idle, else 1 (in play).
                int machines = 0, idle = 0;
                for (JsonElement m : D.getAsJsonArray("machines")) {
                    if (!s(m, "doll_id").equals(s(d, "dollId"))) continue;
                    machines++;
                    if (StubState.player(s(m, "id")) == null) idle++;
                }
                list.add(o("dollId", s(d, "dollId"), "dollName", s(d, "dollName"), "icon", s(d, "icon"), "price", s(d, "price"),
                        "amount", String.valueOf(machines), "isFree", idle > 0 ? "0" : "1", "marketingIconId", d.get("marketingIconId"),
                        "markeIcon", s(d, "markeIcon"), "total_trading_value", 0));
            }
            return ok(o("dolls", page(list, q, "start")));
        });
        auth("api", "roomController/dollRoomList", (u, q) -> {
            JsonObject d = doll(need(q, "dollId"));
            JsonArray rooms = new JsonArray();
            for (JsonElement e : D.getAsJsonArray("machines")) {
                JsonObject m = e.getAsJsonObject();
                if (!s(m, "doll_id").equals(s(d, "dollId"))) continue;
                String id = s(m, "id");
                rooms.add(o("roomId", id, "machineId", s(m, "machineId"), "dollId", s(d, "dollId"), "dollName", s(d, "dollName"), "dollImage", s(d, "icon"),
                        "cover", s(m, "cover"), "status", StubState.player(id) == null ? 0 : 1,
                        "orderd", String.valueOf(StubState.queue(id).contains(u.id)), "audience", String.valueOf(StubState.queue(id).size()),
                        "sid1", s(m, "sid1"), "sid2", s(m, "sid2"), "game_sid", s(m, "sid1"), "start", StubState.player(id) != null));
            }
            return ok(o("dollImg", s(d, "icon"), "dollName", s(d, "dollName"), "price", s(d, "price"), "vip_price", s(d, "vip_price"),
                    "vip_special", "0", "hasVipDiscount", u.vipLevel > 0, "rooms", page(rooms, q, "start")));
        });
        auth("api", "roomController/enterRoom", (u, q) -> {
            JsonObject m = machine(need(q, "roomId"));
            String id = s(m, "id");
            StubState.watch(id, u.id, true);
            String player = StubState.player(id);
            User p = StubState.user(player);
            List<String> queue = StubState.queue(id);
            JsonObject d = doll(s(m, "doll_id"));
            boolean canPlay = player == null && (queue.isEmpty() || queue.get(0).equals(u.id));
            JsonObject room = o("status", player == null ? "0" : "1", "username", player == null ? "" : player,
                    "nick", p == null ? "" : p.nick, "avatar", p == null ? "" : p.avatar, "machineId", s(m, "machineId"),
                    "sid1", s(m, "sid1"), "sid2", s(m, "sid2"), "price", s(m, "price"), "reserve", String.valueOf(queue.size()),
                    "vipLevel", p == null ? 0 : p.vipLevel, "flow", StubState.flow(id), "left_time", StubState.secondsLeft(id), "doll_name", s(d, "dollName"), "dollSize", "20cm",
                    "sharePic", s(d, "icon"), "vip_price", s(m, "vip_price"), "vip_special", 0, "total_trading_value", 0,
                    "catchType", m.has("catchType") ? s(m, "catchType") : "0", "hitAward", m.has("hitAward") ? s(m, "hitAward") : "0", "isCostUser", "0", "message", new JsonArray());
            int rank = queue.indexOf(u.id) + 1;
            JsonObject self = o("amount", String.valueOf(StubState.balance(u.id)), "rank", String.valueOf(rank), "ordered", rank > 0,
                    "played", canPlay, "coupon", "0", "hasVipDiscount", u.vipLevel > 0);
            return ok(o("room", room, "self", self));
        });
        auth("api", "roomController/outRoom", (u, q) -> {
            StubState.watch(s(machine(need(q, "roomId")), "id"), u.id, false);
            return o("code", 200, "msg", "success");
        });
        on("api", "roomController/audienceList", q -> {
            List<String> ids = StubState.audience(s(machine(need(q, "roomId")), "id"));
            JsonArray users = new JsonArray();
            for (String id : ids) {
                User w = StubState.user(id);
                if (w != null) users.add(o("avatar", w.avatar));
            }
            return ok(o("audience", ids.size(), "user", users));
        });
        auth("api", "roomController/reserve", (u, q) -> {
            String id = s(machine(need(q, "roomId")), "id");
            if (!"true".equals(q.get("isReserve"))) {
                StubState.cancelReserve(id, u.id);
                return o("code", 200, "msg", "success", "data", o("isReserve", "false", "count", String.valueOf(StubState.queue(id).size())));
            }
            if (StubState.balance(u.id) < StubState.price(id)) throw new Fail(506, "乐币不足");
            if (StubState.player(id) == null && StubState.queue(id).isEmpty()) throw new Fail(2101, "机器空闲,可以直接开始");
            int place = StubState.reserve(id, u.id);
            return o("code", 200, "msg", "success", "data", o("isReserve", "true", "count", String.valueOf(place)));
        });
        auth("api", "userController/reserveRank", (u, q) -> ok(o("rank", String.valueOf(StubState.queue(s(machine(need(q, "roomId")), "id")).indexOf(u.id) + 1))));
        auth("api", "game/refuse", (u, q) -> {
            String id = s(machine(need(q, "roomId")), "id");
            StubState.cancelReserve(id, u.id);
            List<String> queue = StubState.queue(id);
            return ok(o("next", queue.isEmpty() ? "" : queue.get(0), "count", String.valueOf(queue.size())));
        });
        auth("api", "game/giveupKeep", (u, q) -> {
            String id = s(machine(need(q, "machineId")), "id");
            if (u.id.equals(StubState.player(id))) StubState.setPlayer(id, null);
            List<String> queue = StubState.queue(id);
            return ok(o("next", queue.isEmpty() ? "" : queue.get(0), "count", String.valueOf(queue.size())));
        });
        auth("api gamehall economic", "game/hasFreePlay", (u, q) -> {
            if (StubState.balance(u.id) < StubState.price(s(machine(need(q, "roomId")), "id"))) throw new Fail(526, "乐币不足");
            return ok(new JsonObject());
        });
        auth("api gamehall economic", "game/giveUpFreePlay", (u, q) -> ok(new JsonObject()));
        on("api", "game/getGameResult", q -> {
            JsonObject c = StubState.catchByFlow(need(q, "flow"));
            if (c == null) throw new Fail(201, "游戏尚未结束");
            return ok(c.get("caught").getAsBoolean() ? 1 : 0);
        });
        on("api", "game/start", q -> {
            // The room screen sends sessionId and machineId; the test page sends the fixed userId and roomId of
            // its developers' machine and only needs a flow (its coins go at the IM game start).
            if (!q.containsKey("sessionId")) return ok(o("flow", "flow-" + (nextId++)));
            User u = me(q);
            String id = s(machine(q.containsKey("machineId") ? q.get("machineId") : need(q, "roomId")), "id");
            if (StubState.balance(u.id) < StubState.price(id)) throw new Fail(506, "乐币不足");
            return ok(o("flow", "flow-" + (nextId++)));
        });
        auth("api", "userController/getGameRecord", (u, q) -> {
            String room = q.getOrDefault("roomId", "");
            JsonArray list = new JsonArray();
            for (JsonObject c : StubState.catches(u.id, false)) {
                if (!room.isEmpty() && !"0".equals(room) && !s(c, "machine_id").equals(room)) continue;
                JsonObject d = doll(s(c, "doll_id"));
                list.add(o("id", s(c, "id"), "roomid", s(c, "machine_id"), "dollname", s(d, "dollName"), "icon", s(d, "icon"),
                        "start_time", String.valueOf(c.get("time").getAsLong() / 1000), "result", c.get("caught").getAsBoolean() ? 1 : 0,
                        "appeal_state", c.has("appeal_state") ? c.get("appeal_state").getAsInt() : 0, "unCatchState", 0));
            }
            return ok(o("leftNum", 3 - appealsOf(u.id), "playList", page(list, q, "page")));
        });
        auth("api", "userController/myAppeal", (u, q) -> {
            JsonObject c = appealRecord(u, q);
            JsonObject d = doll(s(c, "doll_id"));
            JsonObject filed = new JsonObject(); // the appeal already filed for this round, if any
            for (JsonObject a : appeals) if (s(a, "gameRecordId").equals(s(c, "id"))) filed = a;
            JsonObject rec = o("id", s(c, "id"), "caption", s(filed, "caption"), "start_time", c.get("time").getAsLong() / 1000, "end_time", c.get("time").getAsLong(), "machine_id", s(c, "machine_id"),
                    "result", c.get("caught").getAsBoolean() ? "1" : "0", "user_id", u.id, "icon", s(d, "icon"),
                    "appeal_state", c.has("appeal_state") ? c.get("appeal_state").getAsInt() : 0, "dollname", s(d, "dollName"),
                    "roomid", s(c, "machine_id"), "selectedId", s(filed, "reasonId"));
            return ok(o("gameRecord", rec, "appeal_catalog", D.get("appealReasons")));
        });
        auth("api", "userController/meToAppeal", (u, q) -> {
            JsonObject c = appealRecord(u, q);
            if (c.has("appeal_state")) throw new Fail(601, "该记录已经申诉过");
            if (appealsOf(u.id) >= 3) throw new Fail(602, "申诉次数已用完");
            c.addProperty("appeal_state", 1);
            appeals.add(o("user_id", u.id, "gameRecordId", s(c, "id"), "problemName", q.get("problemName"),
                    "reasonId", q.get("reasonId"), "caption", q.get("caption")));
            return o("code", 200, "msg", "申诉成功", "data", new JsonObject());
        });
        // Catch records of a machine (the IDollsCatchRecordMVP path).
        on("api", "roomController/catchRecord", q -> {
            // Without a roomId (the home screen's catch record): the catches on every machine.
            String room = q.getOrDefault("roomId", "");
            JsonArray catches = new JsonArray();
            for (JsonElement m : D.getAsJsonArray("machines")) {
                if (room.isEmpty() || s(m, "id").equals(s(machine(room), "id"))) catches.addAll(StubState.machineCatches(s(m, "id")));
            }
            List<JsonObject> newestFirst = new ArrayList<>();
            for (JsonElement e : catches) newestFirst.add(e.getAsJsonObject());
            newestFirst.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst) {
                User w = StubState.user(s(c, "user_id"));
                if (!c.get("caught").getAsBoolean() || w == null) continue;
                list.add(o("avatar", w.avatar, "id", s(c, "id"), "nick", w.nick, "time", c.get("time").getAsLong(), "username", w.id));
            }
            JsonArray p = page(list, q, "page");
            return ok(o("list", p, "more", String.valueOf(p.size() < list.size())));
        });
        on("api", "roomController/dollinfo", q -> {
            JsonObject d = doll(need(q, "dollid"));
            return ok(o("image2", s(d, "image2"), "dollName", s(d, "dollName"), "stock", stock.get(s(d, "dollId"))));
        });
        on("api", "roomController/rank", q -> ok(ranking(null)));
        on("api", "userrank/toRankList", q -> ok(ranking(me(q))));
    }

    private JsonObject ranking(User me) {
        List<User> all = StubState.users();
        all.sort((a, b) -> ownDolls(b.id).size() - ownDolls(a.id).size());
        JsonArray list = new JsonArray();
        String ownRank = "0";
        for (int i = 0; i < all.size(); i++) {
            User u = all.get(i);
            list.add(o("rank", String.valueOf(i + 1), "catchCount", String.valueOf(ownDolls(u.id).size()), "nick", u.nick,
                    "avatar", u.avatar, "userId", u.id));
            if (me != null && me.id.equals(u.id)) ownRank = String.valueOf(i + 1);
        }
        return o("code", 200, "msg", "success", "more", "false", "userRankInfoList", list,
                "ownRankInfo", o("rank", ownRank, "catchCount", me == null ? "0" : String.valueOf(ownDolls(me.id).size())));
    }

    // ---------------------------------------------------------------- dolls won, delivery orders, exchange

    private void dolls() {
        // Anyone's dolls can be looked at (the ranking and catch records open other players' dolls).
        on("api", "roomController/userdolls", q -> {
            if (StubState.user(need(q, "userid")) == null) throw new Fail(404, "用户不存在");
            return ok(userDolls(q.get("userid"), q, false, "start"));
        });
        // The IDollsOrderMVP paths.
        on("api", "order/uncommitDolls", q -> ok(userDolls(loggedIn(q, "userid"), q, true, "page")));
        auth("api", "order/submitOrder", (u, q) -> {
            List<JsonObject> picked = new ArrayList<>();
            for (String id : need(q, "orderIds").split(",")) {
                JsonObject c = catchOf(u.id, id.trim());
                if (!c.get("caught").getAsBoolean() || c.has("submitId") || c.has("to_score") || expired(c)) throw new Fail(603, "娃娃不可提交");
                picked.add(c);
            }
            for (JsonObject c : picked) {
                JsonObject d = doll(s(c, "doll_id"));
                if (stock.get(s(d, "dollId")) <= 0) throw new Fail(600, s(d, "dollName") + "已售罄");
            }
            if (need(q, "toname").isEmpty() || need(q, "addr").isEmpty()) throw new Fail(604, "请填写收货地址");
            JsonObject express = D.getAsJsonArray("express").get(0).getAsJsonObject();
            for (JsonElement e : D.getAsJsonArray("express")) if (s(e, "id").equals(q.get("expressId"))) express = e.getAsJsonObject();
            int sendMoney = express.get("price").getAsInt();
            // Normal (non-SF) express ships free from dollAmount dolls on.
            if (!"SF".equalsIgnoreCase(s(express, "postname")) && picked.size() >= express.get("dollAmount").getAsInt()) sendMoney = 0;
            int coupon = parse(q.get("couponId"), 0);
            if (coupon > 0) {
                if (!coupons(u.id).contains(coupon) || !"express".equals(s(coupon(coupon), "type"))) throw new Fail(608, "优惠券不可用");
                coupons(u.id).remove(Integer.valueOf(coupon));
                sendMoney = -1; // -1: paid by a free-shipping coupon
            }
            if (sendMoney > 0 && !StubState.spend(u.id, sendMoney)) throw new Fail(506, "乐币不足");
            if (sendMoney > 0) bill(u.id, "Shipping", "-" + sendMoney);
            String submitId = "S" + (nextId++);
            JsonArray dolls = new JsonArray();
            for (JsonObject c : picked) {
                JsonObject d = doll(s(c, "doll_id"));
                stock.put(s(d, "dollId"), stock.get(s(d, "dollId")) - 1);
                c.addProperty("submitId", submitId);
                dolls.add(orderDoll(c));
            }
            long now = System.currentTimeMillis();
            JsonObject order = o("user_id", u.id, "submitId", submitId, "re_submitid", "", "status", 0, "original", 0, "goods_type", 0,
                    "goods_score", 0, "sendMoney", sendMoney, "addr_time", now / 1000, "send_time", 0, "toname", q.get("toname"),
                    "phone", q.getOrDefault("phone", ""), "province", q.getOrDefault("province", ""), "city", q.getOrDefault("city", ""),
                    "area", q.getOrDefault("area", ""), "addr", q.get("addr"), "comment", q.getOrDefault("remark", ""),
                    "send_id", "", "send_code", "", "send_name", "", "orderDolls", dolls);
            orders.add(0, order);
            return ok(o("orderId", submitId, "submitId", submitId, "totalLebei", StubState.balance(u.id), "addrTime", now / 1000));
        });
        on("api", "order/orderDolls", q -> {
            JsonObject order = order(need(q, "orderId"));
            JsonArray list = new JsonArray();
            for (JsonObject c : StubState.catches(s(order, "user_id"), true)) {
                if (c.has("submitId") && s(c, "submitId").equals(s(order, "submitId"))) list.add(dollItem(c));
            }
            return ok(o("list", list));
        });
        auth("api", "order/orderInfo", (u, q) -> {
            JsonObject order = order(need(q, "submitId"));
            if (!s(order, "user_id").equals(u.id)) throw new Fail(404, "订单不存在");
            JsonObject o = order.deepCopy();
            o.addProperty("dollnum", o.getAsJsonArray("orderDolls").size());
            o.addProperty("logisticsInfo", "");
            o.addProperty("acceptTime", "");
            o.addProperty("goods_score", "0");
            return o("code", 200, "msg", "success", "data", o("order", o));
        });
        // A shipped order's trace from the data set (by its send_id); an order not shipped yet has one row.
        on("api", "order/logistics", q -> ok(o("list", D.getAsJsonObject("logistics").has(q.getOrDefault("send_id", ""))
                ? D.getAsJsonObject("logistics").get(q.get("send_id")) : arrayOf(o("acceptStation", "订单已提交,等待发货", "acceptTime", "")))));
        auth("api", "order/newOrderList", (u, q) -> {
            // The list's filter codes: 4 (or none) all, 1 to ship (status 0), 2 on the way (1, 2), 5 resent, 3 done; original 0 caught, 1 exchanged.
            String status = q.getOrDefault("status", "");
            String original = q.getOrDefault("original", "");
            JsonArray list = new JsonArray();
            for (JsonObject order : ordersOf(u.id)) {
                String st = s(order, "status");
                if (!original.isEmpty() && !s(order, "original").equals(original)) continue;
                if (status.isEmpty() || "-1".equals(status) || "4".equals(status) || ("1".equals(status) && "0".equals(st))
                        || ("2".equals(status) && ("1".equals(st) || "2".equals(st))) || (!"1".equals(status) && !"2".equals(status) && st.equals(status))) {
                    list.add(order);
                }
            }
            return ok(o("orderlist", page(list, q, "page")));
        });
        auth("api", "userController/api/convertDollScore", (u, q) -> {
            int total = 0;
            List<JsonObject> picked = new ArrayList<>();
            for (String id : need(q, "catchDolls").split(",")) {
                JsonObject c = catchOf(u.id, id.trim());
                if (!c.get("caught").getAsBoolean() || c.has("submitId") || c.has("to_score") || expired(c)) throw new Fail(603, "娃娃不可兑换");
                picked.add(c);
            }
            for (JsonObject c : picked) {
                int score = doll(s(c, "doll_id")).get("score").getAsInt();
                c.addProperty("to_score", score);
                c.addProperty("exchange_time", System.currentTimeMillis() / 1000);
                total += score;
            }
            StubState.earn(u.id, total);
            bill(u.id, "Dolls exchanged", "+" + total);
            return ok(o("amount", StubState.balance(u.id), "score", total));
        });
    }

    private JsonObject userDolls(String userId, Map<String, String> q, boolean onlyOpen, String pageParam) {
        JsonArray list = new JsonArray();
        int open = 0;
        for (JsonObject c : StubState.catches(userId, true)) {
            boolean isOpen = !c.has("submitId") && !c.has("to_score") && !expired(c);
            if (isOpen) open++;
            if (!onlyOpen || isOpen) list.add(dollItem(c));
        }
        List<Integer> free = new ArrayList<>();
        for (int id : coupons(userId)) if ("express".equals(s(coupon(id), "type"))) free.add(id);
        JsonArray p = page(list, q, pageParam);
        // dollAmount: how many dolls ship free with normal express (the first express entry).
        return o("couponList", free, "couponCount", free.size(), "noSubmitCount", open,
                "dollAmount", D.getAsJsonArray("express").get(0).getAsJsonObject().get("dollAmount").getAsInt(),
                "price", D.getAsJsonArray("express").get(0).getAsJsonObject().get("price").getAsInt(),
                "expressConfList", D.get("express"), "count", list.size(), "more", String.valueOf(p.size() < list.size()), "list", p);
    }

    /** A doll of an order (its orderDolls), from the record of the doll won. */
    private static JsonObject orderDoll(JsonObject c) {
        JsonObject d = doll(s(c, "doll_id"));
        return o("doll_id", d.get("dollId").getAsInt(), "dollnum", 1, "dollname", s(d, "dollName"), "image1", s(d, "icon"),
                "goods_score", d.get("score").getAsInt());
    }

    /** A doll left too long (the record's "expired" flag) can no longer be shipped or exchanged. */
    private static boolean expired(JsonObject c) {
        return c.has("expired") && c.get("expired").getAsBoolean() && !c.has("submitId") && !c.has("to_score");
    }

    private JsonObject dollItem(JsonObject c) {
        JsonObject d = doll(s(c, "doll_id"));
        JsonObject order = c.has("submitId") ? order(s(c, "submitId")) : null;
        int score = d.get("score").getAsInt();
        JsonObject item = o("dollName", s(d, "dollName"), "dollImage", s(d, "icon"), "catchTime", c.get("time").getAsLong() / 1000,
                "orderId", s(c, "id"), "catchId", s(c, "id"), "comment", "", "status", order == null ? 0 : order.get("status").getAsInt(),
                "is_expire", expired(c) ? 1 : 0, "submitId", order == null ? "" : s(order, "submitId"), "finished", order == null && !c.has("to_score") ? 0 : 1,
                "to_score", c.has("to_score") ? c.get("to_score").getAsInt() : 0, "score", score, "exchange_score", score,
                "goods_type", 0, "room_id", parse(s(c, "machine_id"), 0), "supplement_type", 0, "overDay", 30, "groupCount", 1);
        if (c.has("exchange_time")) item.addProperty("addrTime", c.get("exchange_time").getAsLong());
        if (order != null) {
            for (String k : new String[]{"toname", "phone", "addr", "city", "province", "area"}) item.add(k, order.get(k));
            item.addProperty("sendCode", s(order, "send_code"));
            item.addProperty("sendId", s(order, "send_id"));
            item.addProperty("sendName", s(order, "send_name"));
            item.addProperty("sendMoney", order.get("sendMoney").getAsInt());
            item.addProperty("addrTime", order.get("addr_time").getAsLong());
        }
        return item;
    }

    // ---------------------------------------------------------------- coins, products, payments (never paid)

    private void economy() {
        on("economic api", "amountController/myAmount", q -> o("code", 200, "msg", "success", "data", o("pointcard", StubState.balance(me(q).id))));
        on("economic", "amountController/myGold", q -> ok(o("gold", String.valueOf(gold.getOrDefault(me(q).id, 0)))));
        auth("economic", "amountController/ChangeGoldToAmount", (u, q) -> {
            int want = Integer.parseInt(need(q, "gold"));
            int have = gold.getOrDefault(u.id, 0);
            if (want <= 0 || want > have) throw new Fail(507, "金币不足");
            gold.put(u.id, have - want);
            StubState.earn(u.id, want / 10);
            bill(u.id, "Gold exchanged", "+" + want / 10);
            return ok(o("gold", String.valueOf(have - want)));
        });
        auth("economic", "amountController/purchaseItem", (u, q) -> {
            if ("true".equals(q.get("otherpay"))) return ok(D.get("payAgentItems"));
            return ok(o("purchaseItems", D.get("products"), "activityItems", D.get("activityProducts")));
        });
        auth("economic", "amountController/vipItem", (u, q) -> {
            // expire_date: the user's own end of each level (seconds; 0 = not opened).
            JsonArray items = D.getAsJsonArray("vipItems").deepCopy();
            for (JsonElement e : items) e.getAsJsonObject().addProperty("expire_date", e.getAsJsonObject().get("level").getAsInt() == u.vipLevel ? vipExpiry(u) : 0);
            return ok(o("vipItems", items));
        });
        auth("economic", "amountController/holdMachineItem", (u, q) -> o("code", 200, "msg", "success", "data", o("occupyItem", D.get("holdItems"))));
        on("economic", "amountController/chargeCoupon", q -> {
            JsonArray list = new JsonArray();
            for (int id : coupons(me(q).id)) {
                JsonObject c = coupon(id);
                if (!"charge".equals(s(c, "type"))) continue;
                list.add(o("id", id, "name", s(c, "name"), "condition", c.get("condition"), "extra", c.get("extra"), "differencePrice", 0));
            }
            return o("code", 200, "msg", "success", "data", o("charge_coupon", list));
        });
        auth("economic", "amountController/api/otherpayhistory", (u, q) -> ok(o("record", new JsonArray())));
        on("api economic", "chargeController/pointCardHistory", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : bills.getOrDefault(me(q).id, new ArrayList<>())) list.add(b);
            JsonArray p = page(list, q, "start");
            return o("code", 200, "msg", "success", "data", o("more", p.size() < list.size(), "history", p));
        });
        H create = q -> payOrder(me(q), need(q, "productId"), q.getOrDefault("payType", q.getOrDefault("platform", "")), q.get("couponId"));
        for (String path : new String[]{"wx/unifiedorder", "alipay/createOrder", "mi/createCoinOrVipOrder", "dangbeiPay/createCoinOrVipOrder",
                "kukaiPay/createCoinOrVipOrder", "hisensePay/createCoinOrVipOrder", "order/holdMachineCreateOrder"}) {
            on("economic", path, create);
        }
        H seckill = q -> {
            User u = me(q);
            String id = q.containsKey("seckill_id") ? q.get("seckill_id") : q.get("seckillId");
            for (JsonElement e : D.getAsJsonArray("seckills")) {
                if (s(e, "seckill_id").equals(id)) return payOrder(u, s(e, "productId"), "seckill", null);
            }
            throw new Fail(404, "秒杀活动不存在");
        };
        on("api economic", "wx/secKillUnifiedorder", seckill);
        on("api economic", "alipay/secKillCreateOrder", seckill);
        on("api economic", "mi/miTvsecKillCreateOrder", seckill);
        H query = q -> {
            User u = me(q);
            JsonObject order = payOrders.get(need(q, "orderNum"));
            if (order == null || !s(order, "user_id").equals(u.id)) throw new Fail(404, "订单不存在");
            return o("code", 202, "msg", "订单未支付", "data", o("amount", String.valueOf(StubState.balance(u.id)), "effect", false,
                    "leftTime", 0, "vipLevel", u.vipLevel, "nowLevel", u.vipLevel, "type", s(order, "productId"), "expiryTime", vipExpiry(u)));
        };
        on("economic", "wx/queryOrder", query);
        on("economic api", "amountController/queryProductOrder", query);
        auth("economic gamehall api", "task/reward", (u, q) -> {
            String id = need(q, "taskId");
            JsonObject t = task(id);
            if (taskState(u.id, t) != 1) throw new Fail(605, "任务未完成或已领取");
            taskStatus.put(u.id + id, 3);
            StubState.earn(u.id, t.get("award_coin").getAsInt());
            bill(u.id, "Task " + s(t, "task_name"), "+" + t.get("award_coin").getAsInt());
            return o("code", 200, "msg", "success", "data", o("amount", StubState.balance(u.id)));
        });
    }

    private JsonObject payOrder(User u, String productId, String payType, String couponId) {
        JsonObject p = product(productId);
        double rmb = p.get("rmb").getAsDouble();
        if (couponId != null && !couponId.isEmpty() && !"0".equals(couponId)) {
            JsonObject c = coupon(Integer.parseInt(couponId));
            if (!coupons(u.id).contains(Integer.parseInt(couponId)) || !"charge".equals(s(c, "type")) || rmb * 100 < c.get("condition").getAsInt()) {
                throw new Fail(608, "优惠券不可用");
            }
        }
        String num = "T" + System.currentTimeMillis() + (nextId++);
        JsonObject order = o("orderNum", num, "user_id", u.id, "productId", productId, "rmb", rmb, "payType", payType,
                "couponId", couponId == null ? "0" : couponId, "status", "unpaid");
        payOrders.put(num, order);
        StubState.addPayOrder(order);
        System.out.println("[httpstub] order " + num + " for " + productId + " (" + rmb + " yuan) created, unpaid");
        String url = base + "h5/pay?order=" + num;
        return o("code", 200, "msg", "success", "data", o("orderNum", num, "orderNo", num, "out_trade_no", num, "tradeNum", num,
                "codeUrl", url, "ordersign", "", "partnerid", "", "prepayid", "", "packageValue", "", "noncestr", "",
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "", "rmb", String.valueOf(rmb),
                "productId", productId, "goodsCount", 1, "goodsPrice", rmb, "goodsName", s(p, "productName"), "goodsDesc", s(p, "desc"),
                "notifyUrl", "", "eggIcon", "", "hasEgg", "0"));
    }

    private JsonObject product(String id) {
        for (String list : new String[]{"products", "activityProducts", "holdItems"}) {
            for (JsonElement e : D.getAsJsonArray(list)) if (s(e, "productId").equals(id)) return e.getAsJsonObject();
        }
        for (JsonElement e : D.getAsJsonArray("vipItems")) {
            JsonObject v = e.getAsJsonObject();
            if (s(v, "vip_id").equals(id)) return o("productId", id, "productName", s(v, "describe"), "rmb", v.get("now_price").getAsDouble(), "desc", s(v, "describe"));
        }
        throw new Fail(404, "商品不存在");
    }

    // ---------------------------------------------------------------- tasks, activities, coupons, bulletins

    private void activities() {
        auth("gamehall economic api", "task/userTasks", (u, q) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : D.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("status", taskState(u.id, t));
                t.addProperty("username", Integer.parseInt(u.id));
                list.add(t);
            }
            return o("code", 200, "msg", "success", "data", list);
        });
        auth("gamehall api", "task/completeTask", (u, q) -> {
            JsonObject t = task(need(q, "taskId"));
            if (taskState(u.id, t) == 2) taskStatus.put(u.id + s(t, "id"), 1);
            return ok(o("list", new JsonArray()));
        });
        auth("gamehall coupon api", "activity/activity_list", (u, q) -> ok(links("activities", "url")));
        auth("gamehall coupon api", "activity/window_list", (u, q) -> {
            int unRev = 0;
            for (JsonElement e : D.getAsJsonArray("tasks")) if (taskState(u.id, e.getAsJsonObject()) == 1) unRev++;
            // coupon: the user's coupons ending within 3 days (end in seconds); couponSend: coupons received since the
            // last window list; inviteReward: the 20 coins of each friend who entered the user's invite code, told once.
            JsonArray expiring = new JsonArray(), sent = new JsonArray(), invite = new JsonArray();
            for (int id : coupons(u.id)) {
                if (coupon(id).get("end").getAsLong() < System.currentTimeMillis() / 1000 + 3 * 24 * 3600) expiring.add(coupon(id));
                if (announced.add(u.id + ":" + id)) sent.add(coupon(id));
            }
            for (User f : StubState.users()) {
                if (!u.id.equals(f.invitedBy) || !inviteRewarded.add(f.id)) continue;
                invite.add(o("id", "invite-" + f.id, "name", "Invite reward", "type", "invite", "inviteCoin", "20", "condition", 0, "extra", 0));
            }
            // share (the invite window) and chargeWindow (the first-charge offer, its item among purchaseItems) are due to
            // a player, a user with a game record (no charge is ever paid here); how often each shows is the app's (frequency).
            boolean player = !StubState.catches(u.id, false).isEmpty();
            return ok(o("hasnew", 0, "activity_frequency", "1", "coupon", expiring, "activity", links("activities", "url"),
                    "share", player ? D.get("shareWindows") : new JsonArray(),
                    "chargeWindow", player ? D.get("chargeWindows") : new JsonArray(), "inviteReward", invite,
                    "purchaseItems", D.get("activityProducts"), "couponSend", sent, "unRevTask", unRev));
        });
        auth("coupon gamehall api", "vip/user_coupon", (u, q) -> {
            JsonArray list = new JsonArray();
            for (int id : coupons(u.id)) list.add(coupon(id));
            int nouse = list.size();
            if (!"nouse".equals(q.getOrDefault("type", "nouse"))) list = new JsonArray(); // none is used or expired here
            return o("code", 200, "msg", "success", "data", o("nouse", nouse, "used", 0, "expire", 0, "list", page(list, q, "page")));
        });
        auth("api", "userController/home_activiy", (u, q) -> ok(links("homeActs", "url")));
        on("gamehall api", "bulletin/bulletin_list", q -> ok(o("bulletinList", D.get("announcements"))));
        on("gamehall api", "bulletin/redpackage_list", q -> ok(o("redPackageList", D.get("redPackages"))));
        auth("gamehall api", "bulletin/seckill_banner_list", (u, q) -> ok(o("list", links("seckills", "url"))));
        auth("api gamehall", "redpackage/lottery", (u, q) -> {
            JsonObject prize = D.getAsJsonObject("lottery");
            List<Integer> mine = coupons(u.id);
            if (!mine.contains(prize.get("id").getAsInt())) mine.add(prize.get("id").getAsInt());
            return ok(prize);
        });
        auth("gamehall api", "master/recruitShare", (u, q) -> {
            int students = 0;
            for (User f : StubState.users()) if (u.id.equals(f.invitedBy)) students++;
            return ok(o("studentsNumber", students, "dollNumber", ownDolls(u.id).size(), "shareUrl", base + "h5/download"));
        });
    }

    /** A task's status as the app reads it: 1 done (reward to take), 2 to do, 3 reward taken. */
    private int taskState(String userId, JsonObject t) {
        return taskStatus.getOrDefault(userId + s(t, "id"), t.get("status").getAsInt());
    }

    private JsonObject task(String id) {
        for (JsonElement e : D.getAsJsonArray("tasks")) if (s(e, "id").equals(id)) return e.getAsJsonObject();
        throw new Fail(404, "任务不存在");
    }

    // ---------------------------------------------------------------- helpers

    /** The user of the request's sessionId, or a 302 "sessionId is invalid" answer. */
    private static User me(Map<String, String> q) {
        User u = StubState.userByToken(q.get("sessionId"));
        if (u == null) throw new Fail(302, "sessionId is invalid");
        return u;
    }

    /** The user id in the named parameter, when that user has a live session. */
    private static String loggedIn(Map<String, String> q, String name) {
        String id = q.get(name);
        if (id == null || !StubState.isLoggedIn(id)) throw new Fail(302, "sessionId is invalid");
        return id;
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) throw new Fail(400, "缺少参数 " + name);
        return v;
    }

    private List<JsonObject> ownDolls(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : StubState.catches(userId, true)) if (!c.has("to_score")) out.add(c);
        return out;
    }

    private List<JsonObject> ordersOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders) if (s(order, "user_id").equals(userId)) out.add(order);
        return out;
    }

    private JsonObject order(String submitId) {
        for (JsonObject order : orders) if (s(order, "submitId").equals(submitId)) return order;
        throw new Fail(404, "订单不存在");
    }

    private int appealsOf(String userId) {
        int n = 0;
        for (JsonObject a : appeals) if (s(a, "user_id").equals(userId)) n++;
        return n;
    }

    /** The record an appeal names: gameRecordId as a record id or a round's flow, else the user's latest round in roomId. */
    private static JsonObject appealRecord(User u, Map<String, String> q) {
        String id = q.get("gameRecordId");
        if (id != null && !id.isEmpty()) {
            JsonObject c = StubState.catchByFlow(id);
            return c != null && s(c, "user_id").equals(u.id) ? c : catchOf(u.id, id);
        }
        String room = s(machine(need(q, "roomId")), "id");
        for (JsonObject c : StubState.catches(u.id, false)) if (s(c, "machine_id").equals(room)) return c;
        throw new Fail(404, "记录不存在");
    }

    private static JsonObject catchOf(String userId, String id) {
        for (JsonObject c : StubState.catches(userId, false)) if (s(c, "id").equals(id)) return c;
        throw new Fail(404, "记录不存在");
    }

    private static JsonObject machine(String id) {
        JsonObject m = StubState.machine(id);
        if (m == null) throw new Fail(404, "机器不存在");
        return m;
    }

    private static JsonObject doll(String id) {
        for (JsonElement e : D.getAsJsonArray("dolls")) if (s(e, "dollId").equals(id)) return e.getAsJsonObject();
        throw new Fail(404, "娃娃不存在");
    }

    private List<Integer> coupons(String userId) {
        return userCoupons.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static JsonObject coupon(int id) {
        for (JsonElement e : D.getAsJsonArray("coupons")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new Fail(404, "优惠券不存在");
    }

    private static long vipExpiry(User u) {
        return u.vipLevel > 0 ? 1893456000L : 0; // seconds, as the app reads it
    }

    private void bill(String userId, String desc, String number) {
        bills.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, o("desc", desc, "number", number,
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    /** One page of a list: page (1-based; 0 is read as 1) from the named parameter, size from pageSize. */
    private static JsonArray page(JsonArray all, Map<String, String> q, String pageParam) {
        int size = parse(q.get("pageSize"), 20);
        int from = (Math.max(1, parse(q.get(pageParam), 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** A copy of a list of the data set whose page addresses (h5/...) under key are made full addresses on this server. */
    private JsonArray links(String list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : D.getAsJsonArray(list)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (s(item, key).startsWith("h5/")) item.addProperty(key, base + s(item, key));
            out.add(item);
        }
        return out;
    }

    private static String s(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonArray arrayOf(JsonObject... items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        return a;
    }

    private static JsonObject ok(Object data) {
        return o("code", 200, "msg", "success", "data", data);
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
        }
        return j;
    }
}
