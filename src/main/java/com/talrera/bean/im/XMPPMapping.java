/*
 * Table of the incoming iq namespaces the IM layer recognizes. Each entry pairs a namespace with a
 * bean class name and a "true"/"false" flag saying whether the whole stanza or only its content is
 * parsed into that bean.
 */
package com.talrera.bean.im;

import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.GameStartSendIq;
import com.talrera.bean.live.GameStatusIq;
import com.talrera.bean.live.NextUserRecvIq;
import com.talrera.bean.live.RedPacketIq;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.bean.live.StartNoticeIq;
import com.talrera.constant.Xmlns;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which bean an incoming iq of each namespace becomes (IMUtils.mappingXml posts it on EventBus):
 * full "true" beans are read from the whole &lt;iq&gt; stanza, the others from its content.
 */
public class XMPPMapping {

    /**
     * Unmodifiable list of 16 entries, five of them full; GAME_RESULT and GAME_HIT map to
     * different result beans.
     */
    public static final List<Mapping> MAPPINGS = Collections.unmodifiableList(Arrays.asList(
            new Mapping(Xmlns.CHANNEL, ChanelIq.class, false),
            new Mapping(Xmlns.GAME_START, GameStartSendIq.class, true),
            new Mapping(Xmlns.GAME_RESULT, GameResultIq.class, false),
            new Mapping(Xmlns.GAME_HIT, GameResult.class, false),
            new Mapping(Xmlns.GAME_STATUS, GameStatusIq.class, true),
            new Mapping(Xmlns.NEXT_USER, NextUserRecvIq.class, true),
            new Mapping(Xmlns.ROOM_RESERVE, RoomReserveIq.class, true),
            new Mapping(Xmlns.START_NOTICE, StartNoticeIq.class, true),
            new Mapping(Xmlns.HOLD_MACHINE, HoldMachineContent.class, false),
            new Mapping(Xmlns.AFTER_PLAY, AfterPlayWindow.class, false),
            new Mapping(Xmlns.RED_PACKET, RedPacketIq.class, false),
            new Mapping(Xmlns.NOTIFICATION, NotificationIq.class, false),
            new Mapping(Xmlns.PAYMENT_STATUS, PaymentStatusIq.class, false),
            new Mapping(Xmlns.RECEIVING_BENEFITS, ReceivingBenefitsIq.class, false),
            new Mapping(Xmlns.REWARD_WINDOW, RewardWindow.class, false),
            new Mapping(Xmlns.TASK_FINISH, TaskFinishIq.class, false)));

    /**
     * Stores only strings: consumers compare full as text and load the class by name, so renaming
     * or moving a bean class changes its stored name.
     */
    public static class Mapping {
        /** The namespace. */
        public final String xmln;
        /** Name of the bean class. */
        public final String clazz;
        /** "true": read from the whole stanza. */
        public final String full;

        public Mapping(String xmln, Class<?> clazz, boolean full) {
            this.xmln = xmln;
            // getName gives the binary name, with $ for nested classes.
            this.clazz = clazz.getName();
            this.full = String.valueOf(full);
        }
    }
}
