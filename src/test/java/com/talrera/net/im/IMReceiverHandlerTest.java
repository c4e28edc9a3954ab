/*
 * Sends whole stanza strings into IMReceiverHandler in an embedded channel and checks what it
 * posts to the EventBus, what it writes back and which static state it changes. The handler shares
 * static state with the app: MainFragment.channelId, its own open-stream flag and active channel,
 * so setUp clears them before each test. The channel iq tags the channel and sends the stream
 * opening, and namespaced iqs become typed packets. Pings and system messages are answered with
 * from and to swapped, and a stream error posts code 302. Stanzas from an old channel are dropped,
 * and idle events either ping or close the link.
 */
package com.talrera.net.im;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.bean.ErrorCode;
import com.talrera.bean.im.ChanelIq;
import com.talrera.bean.im.Message;
import com.talrera.bean.live.GameResultIq;
import com.talrera.bean.live.RoomReserveIq;
import com.talrera.module.main.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Incoming stanzas routed by the IM handler: namespaces to their packets, pings answered, the stream opened. */
@RunWith(StandInRunner.class)
public class IMReceiverHandlerTest {

    /**
     * Every event the handler posts, in order; filled by onEvent once the test is registered on
     * the default bus.
     */
    private final List<Object> posted = new ArrayList<>();
    private EmbeddedChannel channel;

    /**
     * Registered on the EventBus in setUp and unregistered in tearDown, so events only arrive
     * while a test runs.
     */
    public void onEvent(Object event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        // The handler builds its outgoing stream tag from user 10001's session, so sign-in must
        // come before any stanza.
        SignedIn.user10001();
        MainFragment.channelId = null;
        IMReceiverHandler.isOpenStream = false;
        IMReceiverHandler.activeChannel = null;
        EventBus.getDefault().register(this);
        // A new handler and channel for each test; only the static fields above carry over between
        // tests, and setUp resets them.
        channel = new EmbeddedChannel(new IMReceiverHandler());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theChannelIqTagsTheChannelAndOpensTheStream() {
        channel.writeInbound("<iq id=\"c7\" type=\"set\" from=\"mk\" to=\"c7@mk\"><query xmlns=\"jabber:connect:channel\"><channelId>c7</channelId></query></iq>");
        assertEquals("c7", ((ChanelIq) posted.get(0)).channelId);
        assertEquals("c7", MainFragment.channelId);
        // The id is stored in three places: the posted ChanelIq, the static MainFragment field and
        // the channel's own attribute, which the drop check below compares.
        assertEquals("c7", channel.attr(IMReceiverHandler.channelId).get());
        String sent = channel.readOutbound();
        // The reply opens the stream with the signed-in session id.
        assertTrue(sent, sent.startsWith("<stream:stream sessionId=\"stub-sid-10001\""));

        channel.writeInbound("<stream:stream xmlns=\"jabber:client\" id=\"c7\">");
        // Only the server's stream opening sets the flag; the channel iq alone does not.
        assertTrue(IMReceiverHandler.isOpenStream);
    }

    @Test
    public void eachNamespaceBecomesItsPacket() {
        channel.writeInbound("<iq id=\"1\" type=\"set\" to=\"10001@mk\" roomid=\"3\"><query xmlns=\"jabber:iq:doll:gameResult\">"
                + "<flow>f1</flow><hit><ret>true</ret><roomid>3</roomid><userid>10001</userid></hit></query></iq>");
        channel.writeInbound("<iq id=\"2\" type=\"set\" to=\"10001@mk\" roomid=\"4\"><query xmlns=\"jabber:iq:doll:roomReserve\">"
                + "<reserveCount>2</reserveCount><userid>10002</userid></query></iq>");
        // Packets are posted in arrival order, so index 0 is the game result and index 1 the
        // reservation.
        GameResultIq result = (GameResultIq) posted.get(0);
        assertEquals("f1", result.flow);
        assertTrue(result.hit.ret);
        RoomReserveIq reserve = (RoomReserveIq) posted.get(1);
        // The room id comes from the iq's attribute, while the count is read from inside the
        // query.
        assertEquals("4", reserve.roomid);
        assertEquals(2, reserve.query.reserveCount);
    }

    @Test
    public void aServerPingIsAnsweredWithItsAddressesSwapped() {
        // The stream is marked open first, so the ping is handled as it would be on a live link.
        IMReceiverHandler.isOpenStream = true;
        channel.writeInbound("<iq id=\"p1\" type=\"set\" from=\"ping.mk\" to=\"c7@mk\"><ping xmlns=\"urn:xmpp:ping\"/></iq>");
        String answer = channel.readOutbound();
        assertTrue(answer, answer.contains("type=\"result\"") && answer.contains("from=\"c7@mk\"")
                && answer.contains("to=\"ping.mk\"") && answer.contains("id=\"p1\"") && answer.contains("urn:xmpp:ping"));
    }

    /** The IM server's notice of a catch: answered with the addresses swapped, and posted and kept as it came. */
    @Test
    public void aSystemMessageIsAnsweredAndKeptAsItCame() {
        IMReceiverHandler.isOpenStream = true;
        channel.writeInbound("<message id=\"m1\" type=\"system\" from=\"system@mk\" to=\"10001@mk\"><body>恭喜你抓中了Brown Bear，请填写收货地址</body>"
                + "<newstype>addAddr</newstype><orderid>7</orderid><at>1700000000</at></message>");
        String answer = channel.readOutbound();
        // The reply swaps the addresses: it goes back to the system sender, from the user's
        // address.
        assertTrue(answer, answer.contains("type=\"result\"") && answer.contains("from=\"10001@mk\"") && answer.contains("to=\"system@mk\""));
        // The message is read from the end of the list, so the test does not depend on other
        // events posted before it.
        Message message = (Message) posted.get(posted.size() - 1);
        assertEquals("system", message.type);
        assertEquals("system@mk", message.from);
        assertEquals("10001@mk", message.to);
    }

    @Test
    public void anInvalidSessionPostsErrorCode302() {
        channel.writeInbound("<stream:error><text>sessionId is invalid</text></stream:error>");
        // The invalid-session error text is turned into an ErrorCode of 302, the same code the
        // HTTP side uses for a dead session.
        assertEquals(302, ((ErrorCode) posted.get(0)).getCode());
    }

    @Test
    public void stanzasOfAnOldChannelAreDropped() {
        // The channel carries an older id than the current one, so its stanzas must be neither
        // posted nor answered.
        channel.attr(IMReceiverHandler.channelId).set("old");
        MainFragment.channelId = "new";
        channel.writeInbound("<iq id=\"2\" type=\"set\" roomid=\"4\"><query xmlns=\"jabber:iq:doll:roomReserve\"><reserveCount>1</reserveCount></query></iq>");
        assertTrue(posted.isEmpty());
        assertNull(channel.readOutbound());
    }

    @Test
    public void aQuietLinkIsPingedAndASilentServerClosesIt() {
        MainFragment.channelId = "c7";
        IMReceiverHandler.isOpenStream = true;
        // An all-idle event makes the handler ping the server from the current channel's address.
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_ALL_IDLE_STATE_EVENT);
        String ping = channel.readOutbound();
        assertTrue(ping, ping.contains("type=\"set\"") && ping.contains("from=\"c7@mk\"") && ping.contains("to=\"ping.mk\"")
                && ping.contains("urn:xmpp:ping"));
        // A reader-idle event means the server stayed silent, so the channel is closed and the
        // open-stream flag cleared.
        channel.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_READER_IDLE_STATE_EVENT);
        assertFalse(channel.isOpen());
        assertFalse(IMReceiverHandler.isOpenStream);
    }
}
