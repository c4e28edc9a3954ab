/*
 * Wraps a MediaCodec AAC-LC encoder. The constructor configures and starts it, encode copies one
 * PCM chunk into an input buffer and collects the encoded frames that are ready, and close stops
 * and releases it, so it must be the last call. Each output frame gets a 7-byte ADTS header built
 * from the sample rate and channel count given at construction, so the returned bytes can be
 * appended straight to an .aac stream. Timestamps advance by the amount of 16-bit PCM fed.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 16-bit PCM into AAC-LC frames with ADTS headers, the same stream AdtsEncoder makes,
 * through Android's MediaCodec.
 */
public class AacEncoder {

    /**
     * The position in this array is the ADTS sampling frequency index, so the order must not
     * change.
     */
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    /**
     * Each attempt to get an input buffer waits up to 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    private final int sampleRate;
    private final int channels;
    private final MediaCodec codec;
    /**
     * Reused by every drain call; dequeueOutputBuffer fills it with the offset, size and flags of
     * the buffer it returns.
     */
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private long presentationUs = 0;

    public AacEncoder(int sampleRate, int channels, int bitRate) throws IOException {
        this.sampleRate = sampleRate;
        this.channels = channels;
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /** Feeds PCM and returns the ADTS frames that are ready (possibly none). */
    public byte[] encode(byte[] pcm, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int inIndex;
        // While no input buffer is free, pending output is drained so the codec can make room, and
        // nothing produced meanwhile is lost.
        while ((inIndex = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            byte[] ready = drain();
            out.write(ready, 0, ready.length);
        }
        if (inIndex >= 0) {
            ByteBuffer in = codec.getInputBuffer(inIndex);
            in.clear();
            in.put(pcm, 0, length);
            codec.queueInputBuffer(inIndex, 0, length, presentationUs, 0);
            // Microseconds of 16-bit PCM just queued; for 4096 bytes of 44100 Hz stereo:
            // 1000000*4096/176400 = 23219 with integer division.
            presentationUs += 1000000L * length / (2L * channels * sampleRate);
        }
        byte[] ready = drain();
        out.write(ready, 0, ready.length);
        return out.toByteArray();
    }

    /** Frees the codec. */
    public void close() {
        codec.stop();
        codec.release();
    }

    private byte[] drain() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int outIndex;
        // A timeout of 0 never blocks: the loop stops at the first negative result, whether
        // nothing is ready or a status code comes back.
        while ((outIndex = codec.dequeueOutputBuffer(info, 0)) >= 0) {
            // Codec config buffers are skipped because the ADTS header already carries profile,
            // rate and channels; empty buffers are skipped too.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame);
                buffer.position(info.offset);
                buffer.get(frame, 7, info.size);
                out.write(frame, 0, frame.length);
            }
            // Every dequeued buffer is released, written or not; otherwise the codec runs out of
            // output buffers.
            codec.releaseOutputBuffer(outIndex, false);
        }
        return out.toByteArray();
    }

    private void writeAdtsHeader(byte[] frame) {
        int length = frame.length;
        // A rate not in the table keeps index 4, the 44100 entry.
        int freqIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) freqIndex = i;
        }
        int profile = 2; // AAC LC
        // 0xFFF sync word, MPEG-4, protection absent (no CRC), which is why the header is 7 bytes
        // and not 9.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        // For 44100 Hz stereo: (1<<6)+(4<<2)+(2>>2) = 0x50, and byte 3 then starts with (2&3)<<6 =
        // 0x80.
        frame[2] = (byte) (((profile - 1) << 6) + (freqIndex << 2) + (channels >> 2));
        // The 13-bit frame length includes the 7 header bytes; for 371 bytes: 371>>11 = 0,
        // (371&0x7FF)>>3 = 46, ((371&7)<<5)+0x1F = 0x7F.
        frame[3] = (byte) (((channels & 3) << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        // Together with the low bits of byte 5, this sets buffer fullness to all ones and declares
        // one raw data block per frame.
        frame[6] = (byte) 0xFC;
    }
}
