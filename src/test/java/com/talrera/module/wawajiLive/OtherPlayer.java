/*
 * Connects user 10002 to the IM server over a plain socket on the port given by the
 * "talrera.im.port" system property. A daemon thread appends every line it receives to received,
 * and got() and flow() scan that list. The constructor opens a stream with a session made for
 * 10002 and blocks until the server answers. Only then should a test call startGame, grab or chat,
 * which send stanzas as 10002@mk. close() closes the socket, which ends the reader thread.
 */
package com.talrera.module.wawajiLive;

import com.talrera.stub.server.StubState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Another user (10002) on the stand-in IM server, over a plain socket: what the room sees of other players. */
final class OtherPlayer implements AutoCloseable {

    /**
     * The reader thread adds lines while test threads stream over the list, and a copy-on-write
     * list allows both at once.
     */
    final List<String> received = new CopyOnWriteArrayList<>();
    private final Socket socket;

    OtherPlayer() throws Exception {
        // If the property is unset, getInteger returns null and unboxing it throws here.
        socket = new Socket("127.0.0.1", Integer.getInteger("talrera.im.port"));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                // Stops at end of stream, or with an exception once close() shuts the socket; both
                // are ignored.
                for (String line; (line = in.readLine()) != null; ) received.add(line);
            } catch (Exception ignored) {
            }
        });
        // A daemon, so a reader left blocked cannot keep the JVM running.
        reader.setDaemon(true);
        reader.start();
        send("<stream:stream sessionId=\"" + StubState.openSession("10002") + "\"/>");
        // Polls every 20 ms for up to 5000 ms for the server's reply to the stream opening.
        long end = System.currentTimeMillis() + 5000;
        while (received.stream().noneMatch(l -> l.startsWith("<stream:stream"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no stream for 10002");
            Thread.sleep(20);
        }
    }

    void send(String stanza) throws Exception {
        OutputStream out = socket.getOutputStream();
        // Every stanza goes out as one line ending in a newline.
        out.write((stanza + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /**
     * Matches a substring of any line received so far.
     */
    boolean got(String text) {
        return received.stream().anyMatch(l -> l.contains(text));
    }

    /** The flow of the round this player started, once the server has answered. */
    String flow() {
        // Takes the first gameStart result; 6 is the length of "<flow>". Before any answer it
        // returns null.
        for (String l : received) {
            if (l.contains("jabber:iq:doll:gameStart") && l.contains("type=\"result\"")) {
                return l.substring(l.indexOf("<flow>") + 6, l.indexOf("</flow>"));
            }
        }
        return null;
    }

    void startGame(String machineId, String roomId) throws Exception {
        send("<iq id=\"p2start\" type=\"set\" from=\"10002@mk\" to=\"" + machineId + "@doll\" roomid=\"" + roomId
                + "\"><query xmlns=\"jabber:iq:doll:gameStart\"><req>StartNew</req></query></iq>");
    }

    /**
     * The flow passed in is the one flow() read from this player's own gameStart result.
     */
    void grab(String machineId, String roomId, String flow) throws Exception {
        send("<iq id=\"p2grab\" type=\"set\" from=\"10002@mk\" to=\"" + machineId + "@doll\" roomid=\"" + roomId
                + "\"><query xmlns=\"jabber:iq:doll:operatDoll\"><req>Catch</req><flow>" + flow + "</flow></query></iq>");
    }

    /**
     * Rooms show this sender under the nick "Lucky".
     */
    void chat(String roomId, String body) throws Exception {
        send("<message id=\"p2msg\" type=\"groupchat\" from=\"10002@mk\" to=\"live_route.mk\" roomid=\"" + roomId
                + "\"><body>" + body + "</body><nick>Lucky</nick><newstype>text</newstype></message>");
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
