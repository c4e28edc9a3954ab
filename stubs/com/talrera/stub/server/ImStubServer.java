// Stand-in for the IM game server: the XMPP-like stanza stream (channel, stream, ping, rooms, claw games, pushes) on 127.0.0.1.
package com.talrera.stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImStubServer {

    static final String PING = "urn:xmpp:ping", CHANNEL = "jabber:connect:channel", GAME_START = "jabber:iq:doll:gameStart",
            OPERATE = "jabber:iq:doll:operatDoll", GAME_RESULT = "jabber:iq:doll:gameResult", GAME_HIT = "jabber:iq:doll:hit",
            GAME_STATUS = "jabber:iq:doll:gameStatus", NEXT_USER = "jabber:iq:doll:nextUser", ROOM_RESERVE = "jabber:iq:doll:roomReserve",
            START_NOTICE = "jabber:iq:doll:startNotice", AFTER_PLAY = "jabber:iq:doll:afterPlay", RED_PACKET = "jabber:iq:doll:redPacket",
            NOTIFICATION = "jabber:iq:notification", REWARD_WINDOW = "jabber:iq:reward:window", TASK_FINISH = "jabber:iq:task:finish";
    /** Seconds: a round without a grab, the winner's hold on the machine, a queued user's turn, the claw's drop. */
    static final int ROUND_LIMIT = 40, HOLD = 10, TURN = 15, DROP = 3, PING_EVERY = 60;
    /** Every third grab of a user catches. */
    static final int CATCH_EVERY = 3;

    private ServerSocket server;
    private ScheduledExecutorService timer;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> grabs = new HashMap<>();
    private final Set<String> greeted = new HashSet<>(), tasked = new HashSet<>();
    private int seq, ticks;

    static class Conn {
        final Socket socket;
        final String channelId;
        String userId, sid;

        Conn(Socket socket, String channelId) {
            this.socket = socket;
            this.channelId = channelId;
        }

        synchronized void send(String stanza) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((stanza + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    static class Room {
        final String id;
        String machine, player, flow, lastPlayer, turnFor, lastReserve = "";
        long holdUntil, turnUntil;

        Room(String id) {
            this.id = id;
            this.machine = id;
        }
    }

    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
        Thread accept = new Thread(this::acceptLoop, "im-stub-accept");
        accept.setDaemon(true);
        accept.start();
        return port();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        timer.shutdownNow();
        for (Conn c : conns) close(c);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("talrera.im.port", 8993);
        System.out.println("IM stub on 127.0.0.1:" + new ImStubServer().start(port));
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c;
                synchronized (this) {
                    c = new Conn(s, "ch" + (++seq) + Long.toHexString(System.nanoTime() & 0xffffff));
                }
                conns.add(c);
                Thread t = new Thread(() -> serve(c), "im-stub-" + c.channelId);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn c) {
        c.send("<iq id=\"" + c.channelId + "\" type=\"set\" from=\"mk\" to=\"" + c.channelId + "@mk\"><query xmlns=\"" + CHANNEL
                + "\"><channelId>" + c.channelId + "</channelId></query></iq>");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("</stream:stream")) break;
                if (!line.isEmpty()) handle(c, line);
            }
        } catch (IOException ignored) {
        } finally {
            close(c);
        }
    }

    private void close(Conn c) {
        conns.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
        }
    }

    synchronized void handle(Conn c, String s) {
        if (s.startsWith("<stream:stream")) {
            openStream(c, attr(s, "sessionId"));
        } else if (c.userId == null) {
            if (!s.contains(PING)) c.send(invalid());
        } else if (s.contains(PING)) {
            if ("set".equals(attr(s, "type"))) {
                c.send("<iq id=\"" + attr(s, "id") + "\" type=\"result\" from=\"" + attr(s, "to") + "\" to=\"" + attr(s, "from")
                        + "\"><ping xmlns=\"" + PING + "\"/></iq>");
            }
        } else if (s.startsWith("<iq") && "set".equals(attr(s, "type"))) {
            String ns = attr(s.substring(s.indexOf('>') + 1), "xmlns");
            if (GAME_START.equals(ns)) gameStart(c, s);
            else if (OPERATE.equals(ns)) operate(c, s);
        } else if (s.startsWith("<message") && "groupchat".equals(attr(s, "type"))) {
            Room r = room(attr(s, "roomid"));
            StubState.watch(r.id, c.userId, true);
            for (Conn o : roomConns(r)) if (!o.userId.equals(c.userId)) o.send(s);
        }
    }

    private void openStream(Conn c, String sid) {
        StubState.User u = StubState.userByToken(sid);
        if (u == null) {
            System.out.println("[imstub] stream refused on " + c.channelId + ": sessionId is invalid");
            c.send(invalid());
            return;
        }
        for (Conn o : conns) {
            if (o != c && u.id.equals(o.userId)) {
                if (!sid.equals(o.sid)) {
                    o.send("<iq id=\"" + id() + "\" type=\"set\" from=\"mk\" to=\"" + u.id + "@mk\"><query xmlns=\"jabber:iq:accountConflict\">"
                            + "<accountConflict>true</accountConflict></query></iq>");
                    StubState.logout(o.sid);
                    System.out.println("[imstub] account conflict: user " + u.id + " on " + o.channelId + " logged out");
                }
                o.userId = null;
            }
        }
        c.userId = u.id;
        c.sid = sid;
        System.out.println("[imstub] stream opened for user " + u.id + " on " + c.channelId);
        StubState.streamOpened(u.id);
        c.send("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" id=\"" + c.channelId
                + "\" from=\"mk\" version=\"1.0\">");
        if (greeted.add(u.id)) {
            c.send(iq(u.id, null, NOTIFICATION, "<req>0</req><micVoice>" + esc(u.nick) + "，欢迎来抓娃娃！</micVoice><flow>welcome</flow>"));
        }
    }

    private void gameStart(Conn c, String s) {
        String user = c.userId, to = attr(s, "to"), roomId = attr(s, "roomid");
        Room r = room(roomId != null ? roomId : to == null ? "" : to.split("@")[0]);
        if (to != null) r.machine = to.split("@")[0];
        StubState.watch(r.id, user, true);
        long now = System.currentTimeMillis();
        List<String> queue = StubState.queue(r.machine);
        boolean holder = user.equals(r.lastPlayer) && now < r.holdUntil;
        String code = null, msg = null;
        int price = StubState.price(r.machine);
        if (StubState.machine(r.machine) == null) {
            code = "404"; msg = "机器不存在";
        } else if (r.player != null) {
            code = "500"; msg = user.equals(r.player) ? "游戏进行中" : "机器正在使用中";
        } else if (now < r.holdUntil && !holder) {
            code = "501"; msg = "机器被占用，请稍候";
        } else if (r.turnFor != null && !r.turnFor.equals(user)) {
            code = user.equals(r.lastPlayer) ? "536" : "502"; msg = "轮到其他玩家上机了";
        } else if (r.turnFor == null && !holder && !queue.isEmpty() && !queue.get(0).equals(user)) {
            code = "502"; msg = "前面还有玩家在排队";
        } else if (!StubState.spend(user, price)) {
            code = "506"; msg = "乐币不足";
        }
        String head = "<iq id=\"" + attr(s, "id") + "\" type=\"" + (code == null ? "result" : "error") + "\" from=\"" + r.machine
                + "@doll\" to=\"" + user + "@mk\" roomid=\"" + r.id + "\"><query xmlns=\"" + GAME_START + "\"><req>StartNew</req>";
        if (code != null) {
            c.send(head + "</query><error><code>" + code + "</code><msg>" + msg + "</msg></error></iq>");
            return;
        }
        StubState.cancelReserve(r.machine, user);
        String flow = elem(s, "flow");
        // A round's flow is a number, as the app reads the room's flow when it enters one.
        r.flow = flow == null || flow.isEmpty() ? String.valueOf(now) + (++seq) : flow;
        r.player = user;
        StubState.setPlayer(r.machine, user);
        StubState.setRound(r.machine, r.flow, now + ROUND_LIMIT * 1000L);
        r.turnFor = null;
        r.holdUntil = 0;
        String f = r.flow;
        timer.schedule(() -> timeout(r, f), ROUND_LIMIT, TimeUnit.SECONDS);
        c.send(head + "<flow>" + r.flow + "</flow><amount>" + StubState.balance(user) + "</amount><revive_amount>0</revive_amount>"
                + guarantee() + "</query></iq>");
        StubState.User u = StubState.user(user);
        String gaming = "<gamingUser><userid>" + user + "</userid><nick>" + esc(u.nick) + "</nick><avatar>" + esc(u.avatar)
                + "</avatar><vipLevel>" + u.vipLevel + "</vipLevel></gamingUser>";
        for (Conn o : roomConns(r)) o.send(iq(o.userId, r.id, START_NOTICE, gaming));
    }

    private void operate(Conn c, String s) {
        Room r = rooms.get(attr(s, "roomid"));
        String flow = elem(s, "flow");
        if (r == null || !c.userId.equals(r.player) || flow == null || !flow.equals(r.flow)) return;
        System.out.println("[imstub] room " + r.id + ": " + elem(s, "req") + " from " + c.userId);
        if (!"Catch".equals(elem(s, "req"))) return;
        r.flow = flow + "-grab";
        timer.schedule(() -> finish(r, flow), DROP, TimeUnit.SECONDS);
    }

    private synchronized void finish(Room r, String flow) {
        String user = r.player;
        if (user == null || !(flow + "-grab").equals(r.flow)) return;
        boolean caught = grabs.merge(user, 1, Integer::sum) % CATCH_EVERY == 0;
        String catchId = StubState.addCatch(user, r.machine, flow, caught).get("id").getAsString();
        endRound(r);
        StubState.User u = StubState.user(user);
        String dollName = StubState.machine(r.machine).has("name") ? StubState.machine(r.machine).get("name").getAsString() : r.machine;
        String hit = "<flow>" + flow + "</flow><hit><ret>" + caught + "</ret><roomid>" + r.id + "</roomid><userid>" + user + "</userid><nick>"
                + esc(u.nick) + "</nick><avatar>" + esc(u.avatar) + "</avatar><dollname>" + esc(dollName) + "</dollname><vipLevel>"
                + u.vipLevel + "</vipLevel></hit>" + guarantee();
        for (Conn o : conns) {
            if (o.userId == null) continue;
            o.send(iq(o.userId, r.id, GAME_RESULT, hit));
            if (!o.userId.equals(user)) continue;
            o.send(iq(user, r.id, GAME_HIT, "<flow>" + flow + "</flow><hit>" + caught + "</hit>"));
            if (caught) {
                o.send("<message id=\"" + id() + "\" type=\"system\" from=\"system@mk\" to=\"" + user + "@mk\"><body>恭喜你抓中了"
                        + esc(dollName) + "，请填写收货地址</body><newstype>addAddr</newstype><orderid>" + catchId + "</orderid><at>"
                        + System.currentTimeMillis() / 1000 + "</at></message>");
                o.send(iq(user, r.id, REWARD_WINDOW, ""));
            } else if (StubState.balance(user) < StubState.price(r.machine)) {
                o.send(iq(user, r.id, AFTER_PLAY, "<coupon_condition>1000</coupon_condition><coupon_extra>20</coupon_extra><coupon_end>"
                        + (System.currentTimeMillis() / 1000 + 600) + "</coupon_end>"));
            }
            if (tasked.add(user)) o.send(iq(user, null, TASK_FINISH, ""));
        }
        if (caught) {
            for (Conn o : roomConns(r)) {
                o.send(iq(o.userId, r.id, RED_PACKET, "<redPacket><record_id>" + catchId + "</record_id><redpackage_id>1</redpackage_id></redPacket>"));
            }
        }
    }

    /** A round that never got its grab: the machine resets and says so to the room. */
    private synchronized void timeout(Room r, String flow) {
        if (r.player == null || !flow.equals(r.flow)) return;
        StubState.addCatch(r.player, r.machine, flow, false);
        endRound(r);
        sendIdle(r);
    }

    /** Tells everyone in the room that the machine is free. */
    private void sendIdle(Room r) {
        for (Conn o : roomConns(r)) o.send("<iq id=\"" + id() + "\" type=\"set\" to=\"" + o.userId + "@mk\" roomid=\"" + r.id
                + "\"><query xmlns=\"" + GAME_STATUS + "\"><status>idle</status></query></iq>");
    }

    private void endRound(Room r) {
        r.lastPlayer = r.player;
        r.holdUntil = System.currentTimeMillis() + HOLD * 1000L;
        r.player = null;
        StubState.setPlayer(r.machine, null);
        r.flow = null;
    }

    private synchronized void tick() {
        long now = System.currentTimeMillis();
        boolean ping = ++ticks % PING_EVERY == 0;
        for (Conn c : conns) {
            if (c.userId == null) continue;
            if (StubState.userByToken(c.sid) == null) {
                c.send(invalid());
                c.userId = null;
            } else if (ping) {
                c.send("<iq id=\"" + id() + "\" type=\"set\" from=\"ping.mk\" to=\"" + c.channelId + "@mk\"><ping xmlns=\"" + PING + "\"/></iq>");
            }
        }
        for (Room r : rooms.values()) {
            List<String> queue = StubState.queue(r.machine);
            // A turn ends unplayed when it lapses or its player refuses it (game/refuse takes them out of the queue).
            if (r.turnFor != null && (now > r.turnUntil || !queue.contains(r.turnFor))) {
                StubState.cancelReserve(r.machine, r.turnFor);
                r.turnFor = null;
                queue = StubState.queue(r.machine);
                // Nobody else waits: the room is told the machine is free.
                if (queue.isEmpty()) sendIdle(r);
            }
            if (r.player == null && r.turnFor == null && now >= r.holdUntil && !queue.isEmpty()) {
                r.turnFor = queue.get(0);
                r.turnUntil = now + TURN * 1000L;
                for (Conn o : conns) {
                    if (r.turnFor.equals(o.userId)) o.send(iq(o.userId, r.id, NEXT_USER, "<req>" + r.id + "</req>"));
                }
            }
            String who = r.player != null ? r.player : r.turnFor != null ? r.turnFor : "";
            String state = queue.size() + "/" + who;
            if (!state.equals(r.lastReserve)) {
                r.lastReserve = state;
                // The app reads any roomReserve as the machine taken: it goes out only while someone plays or queues.
                if (!who.isEmpty() || !queue.isEmpty()) for (Conn o : roomConns(r)) o.send(iq(o.userId, r.id, ROOM_RESERVE,
                        "<reserveCount>" + queue.size() + "</reserveCount><userid>" + who + "</userid>"));
            }
        }
    }

    private Room room(String id) {
        return rooms.computeIfAbsent(id == null ? "" : id, Room::new);
    }

    /** Bound connections of the room's audience and queue. */
    private List<Conn> roomConns(Room r) {
        Set<String> users = new HashSet<>(StubState.audience(r.id));
        users.addAll(StubState.queue(r.machine));
        List<Conn> out = new ArrayList<>();
        for (Conn c : conns) if (c.userId != null && users.contains(c.userId)) out.add(c);
        return out;
    }

    private String iq(String to, String roomId, String ns, String content) {
        return "<iq id=\"" + id() + "\" type=\"set\" from=\"mk\" to=\"" + to + "@mk\"" + (roomId == null ? "" : " roomid=\"" + roomId + "\"")
                + "><query xmlns=\"" + ns + "\">" + content + "</query></iq>";
    }

    private static String guarantee() {
        return "<guaranteeCatch><tradingCatch>0</tradingCatch><currentTradingValue>0</currentTradingValue><totalTradingValue>0</totalTradingValue></guaranteeCatch>";
    }

    private static String invalid() {
        return "<stream:error><text>sessionId is invalid</text></stream:error>";
    }

    private String id() {
        return Integer.toHexString(0x10000000 + (++seq));
    }

    /** Attribute of the first tag in s. */
    static String attr(String s, String name) {
        int end = s.indexOf('>');
        Matcher m = Pattern.compile("(?<![\\w:])" + name + "=\"([^\"]*)\"").matcher(end < 0 ? s : s.substring(0, end));
        return m.find() ? m.group(1) : null;
    }

    static String elem(String s, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(s);
        return m.find() ? m.group(1).trim() : null;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
