/*
 * Builds the pipeline for each new IM socket. Inbound bytes pass through the idle handler and the
 * stanza decoder to IMReceiverHandler, and outbound strings pass through the UTF-8 encoder. The
 * decoder keeps no state between calls. It rescans from the reader index each time and advances
 * only past bytes it has consumed, so a partial stanza stays buffered until more bytes arrive.
 */
package com.talrera.net.im;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

/**
 * Pipeline of the IM connection: idle detection (a ping after 30 s without traffic, closing after
 * 90 s without reads), the incoming XML stream cut into stanza strings, outgoing strings as UTF-8,
 * and IMReceiverHandler.
 */
public class IMInitializer extends ChannelInitializer<SocketChannel> {

    static final int READER_IDLE_SECONDS = 90;
    static final int ALL_IDLE_SECONDS = 30;

    @Override
    protected void initChannel(SocketChannel ch) {
        ChannelPipeline pipeline = ch.pipeline();
        // Writer idle is off (0). IdleStateHandler only fires events, so the ping and the close
        // take place in handlers further down the pipeline.
        pipeline.addLast(new IdleStateHandler(READER_IDLE_SECONDS, 0, ALL_IDLE_SECONDS, TimeUnit.SECONDS));
        // Placed ahead of IMReceiverHandler so that handler receives whole stanza strings instead
        // of raw buffers.
        pipeline.addLast(new StanzaDecoder());
        pipeline.addLast(new StringEncoder(StandardCharsets.UTF_8));
        pipeline.addLast(new IMReceiverHandler());
    }

    /**
     * Cuts the XML stream into stanzas: each top-level element whole, and the stream's own
     * &lt;stream:stream ...&gt; and &lt;/stream:stream&gt; tags on their own. XML declarations and
     * text between stanzas are dropped.
     */
    static class StanzaDecoder extends ByteToMessageDecoder {

        private static final String STREAM_OPEN = "<stream:stream";
        private static final String STREAM_CLOSE = "</stream:stream";

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
            while (true) {
                int start = in.readerIndex();
                int end = in.writerIndex();
                while (start < end && in.getByte(start) != '<') start++;
                in.readerIndex(start);
                // With fewer than two bytes the kind of markup is unknown, so the decoder waits
                // for more.
                if (end - start < 2) return;
                int frameEnd;
                byte second = in.getByte(start + 1);
                // A <?...?> declaration or <!...> construct is consumed and dropped, and the loop
                // goes on to the next frame.
                if (second == '?' || second == '!') {
                    int close = find(in, start, end, second == '?' ? "?>" : ">");
                    if (close < 0) return;
                    in.readerIndex(close);
                    continue;
                } else if (startsWith(in, start, end, STREAM_OPEN) || startsWith(in, start, end, STREAM_CLOSE)) {
                    frameEnd = tagEnd(in, start, end);
                } else {
                    frameEnd = elementEnd(in, start, end);
                }
                // -1 means incomplete. Returning leaves the reader index on this '<', so the next
                // call rescans the frame with the new bytes.
                if (frameEnd < 0) return;
                out.add(in.toString(start, frameEnd - start, StandardCharsets.UTF_8).trim());
                // Moving past the frame lets the loop decode any further stanzas already in the
                // buffer.
                in.readerIndex(frameEnd);
            }
        }

        /** End (exclusive) of the element opening at start, or -1 while it is incomplete. */
        private static int elementEnd(ByteBuf in, int start, int end) {
            // Counts the open elements. For <a><b/></a>, <a> brings the count to 1, <b/> leaves it
            // at 1, and </a> brings it to 0, which returns the end after </a>.
            int depth = 0;
            int i = start;
            while (i < end) {
                if (in.getByte(i) != '<') {
                    i++;
                    continue;
                }
                // CDATA, comments and processing instructions are skipped whole, so a '<' inside
                // them is not read as a tag.
                if (startsWith(in, i, end, "<![CDATA[")) {
                    i = find(in, i, end, "]]>");
                } else if (startsWith(in, i, end, "<!--")) {
                    i = find(in, i, end, "-->");
                } else if (startsWith(in, i, end, "<?")) {
                    i = find(in, i, end, "?>");
                } else {
                    boolean closing = i + 1 < end && in.getByte(i + 1) == '/';
                    int tagEnd = tagEnd(in, i, end);
                    if (tagEnd < 0) return -1;
                    if (closing) {
                        depth--;
                    } else if (in.getByte(tagEnd - 2) != '/') {
                        depth++;
                    }
                    i = tagEnd;
                    if (depth == 0) return i;
                }
                // find returns -1 when a skipped construct has not closed yet, which makes the
                // element incomplete.
                if (i < 0) return -1;
            }
            return -1;
        }

        /** End (exclusive) of the tag opening at start, skipping quoted attribute values. */
        private static int tagEnd(ByteBuf in, int start, int end) {
            // Tracks the open quote character, so in a='x>y' the inner '>' does not end the tag.
            byte quote = 0;
            for (int i = start + 1; i < end; i++) {
                byte b = in.getByte(i);
                if (quote != 0) {
                    if (b == quote) quote = 0;
                } else if (b == '"' || b == '\'') {
                    quote = b;
                } else if (b == '>') {
                    return i + 1;
                }
            }
            return -1;
        }

        /** End (exclusive) of the first text after from, or -1. */
        private static int find(ByteBuf in, int from, int end, String text) {
            // Returns the end of the match, for example 7 when searching "<?xml?>" for "?>" from
            // 0.
            for (int i = from; i + text.length() <= end; i++) {
                if (startsWith(in, i, end, text)) return i + text.length();
            }
            return -1;
        }

        /**
         * Compares raw bytes with chars, so only ASCII text can match. Every pattern used here is
         * ASCII.
         */
        private static boolean startsWith(ByteBuf in, int at, int end, String text) {
            if (end - at < text.length()) return false;
            for (int i = 0; i < text.length(); i++) {
                if (in.getByte(at + i) != text.charAt(i)) return false;
            }
            return true;
        }
    }
}
