/*
 * Feeds raw bytes to the IM pipeline's stanza decoder in an embedded channel and reads out whole
 * stanzas as strings. The cases cover a stanza split over several reads, several stanzas in one
 * read, a quoted '>' and CDATA that contains a closing tag, and a UTF-8 character cut between
 * reads. Nothing comes out until a stanza is complete.
 */
package com.talrera.net.im;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The IM stream cut into stanzas by the pipeline's decoder, however the bytes arrive. */
public class IMInitializerTest {

    /**
     * Only the decoder is in the pipeline, so readInbound returns exactly what it emits.
     */
    private final EmbeddedChannel channel = new EmbeddedChannel(new IMInitializer.StanzaDecoder());

    private void feed(String text) {
        channel.writeInbound(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8));
    }

    @Test
    public void aStanzaSplitAcrossReadsComesOutWhole() {
        feed("<iq id=\"1\" type=\"set\"><query xmlns=\"jabber:iq:doll:game");
        assertNull(channel.readInbound());
        feed("Status\"><status>idle</status></qu");
        assertNull(channel.readInbound());
        // Nothing is emitted until the final closing tag arrives; the trailing newline is not part
        // of the stanza.
        feed("ery></iq>\n");
        assertEquals("<iq id=\"1\" type=\"set\"><query xmlns=\"jabber:iq:doll:gameStatus\"><status>idle</status></query></iq>",
                channel.readInbound());
    }

    @Test
    public void severalStanzasInOneReadComeOutOneByOne() {
        // The XML declaration is dropped, the stream's opening and closing tags each come out
        // alone, and the newlines between stanzas are not emitted.
        feed("<?xml version=\"1.0\"?><stream:stream xmlns=\"jabber:client\" id=\"c1\">\n"
                + "<iq id=\"p\" type=\"set\"><ping xmlns=\"urn:xmpp:ping\"/></iq>\n<message type=\"system\"><body>a &gt; b</body></message>"
                + "<presence/></stream:stream>");
        assertEquals("<stream:stream xmlns=\"jabber:client\" id=\"c1\">", channel.readInbound());
        assertEquals("<iq id=\"p\" type=\"set\"><ping xmlns=\"urn:xmpp:ping\"/></iq>", channel.readInbound());
        // The entity is kept as it was sent and not unescaped.
        assertEquals("<message type=\"system\"><body>a &gt; b</body></message>", channel.readInbound());
        assertEquals("<presence/>", channel.readInbound());
        assertEquals("</stream:stream>", channel.readInbound());
        assertNull(channel.readInbound());
    }

    @Test
    public void quotedBracketsAndCdataDoNotEndAStanza() {
        // The '>' inside a quoted attribute and the closing tag inside CDATA must not end the
        // first stanza.
        feed("<message body=\"x > y\"><body><![CDATA[</message>]]></body></message><iq/>");
        assertEquals("<message body=\"x > y\"><body><![CDATA[</message>]]></body></message>", channel.readInbound());
        assertEquals("<iq/>", channel.readInbound());
    }

    @Test
    public void aMultiByteCharacterSplitBetweenReadsIsKept() {
        byte[] bytes = "<message><body>抓中了</body></message>".getBytes(StandardCharsets.UTF_8);
        // The first 16 bytes are the 15 of the opening tags plus the first byte of a three-byte
        // character, so the decoder must keep the partial character until the rest arrives.
        channel.writeInbound(Unpooled.wrappedBuffer(bytes, 0, 16));
        channel.writeInbound(Unpooled.wrappedBuffer(bytes, 16, bytes.length - 16));
        assertEquals("<message><body>抓中了</body></message>", channel.readInbound());
    }
}
