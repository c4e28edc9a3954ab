package com.talrera.constant;

/**
 * Namespaces of the IM server's iq stanzas. An incoming iq carries its namespace on its first
 * xmlns attribute (normally that of its &lt;query&gt;); XMPPMapping turns each into its bean.
 */
public class Xmlns {

    /** Heartbeat, both ways. */
    public static final String PING = "urn:xmpp:ping";
    /** The channel id the server gives a new connection; opens the stream. */
    public static final String CHANNEL = "jabber:connect:channel";
    /** Game start: request and answer. */
    public static final String GAME_START = "jabber:iq:doll:gameStart";
    /** Claw moves, sent by the player. */
    public static final String OPERATE_DOLL = "jabber:iq:doll:operatDoll";
    public static final String GAME_RESULT = "jabber:iq:doll:gameResult";
    /** Result of the test page's game. */
    public static final String GAME_HIT = "jabber:iq:doll:hit";
    public static final String GAME_STATUS = "jabber:iq:doll:gameStatus";
    public static final String NEXT_USER = "jabber:iq:doll:nextUser";
    public static final String ROOM_RESERVE = "jabber:iq:doll:roomReserve";
    public static final String START_NOTICE = "jabber:iq:doll:startNotice";
    public static final String HOLD_MACHINE = "jabber:iq:doll:holdMachine";
    public static final String AFTER_PLAY = "jabber:iq:doll:afterPlay";
    public static final String RED_PACKET = "jabber:iq:doll:redPacket";
    public static final String NOTIFICATION = "jabber:iq:notification";
    public static final String PAYMENT_STATUS = "jabber:iq:payment:status";
    public static final String RECEIVING_BENEFITS = "jabber:iq:payment:benefits";
    public static final String REWARD_WINDOW = "jabber:iq:reward:window";
    public static final String TASK_FINISH = "jabber:iq:task:finish";
}
