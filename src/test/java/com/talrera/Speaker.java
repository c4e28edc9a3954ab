package com.talrera;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

/**
 * The TV's speaker under Robolectric, whose MediaPlayer plays a source only when told how long it lasts: each MP3
 * asset of the app plays for as long as it lasts, and each start is handed on by the asset's name.
 */
public final class Speaker {

    private Speaker() {
    }

    public static void install(Context context, Consumer<String> started) throws IOException {
        AssetManager assets = context.getAssets();
        Map<Long, String> names = new HashMap<>();
        Map<MediaPlayer, Long> startedAt = new WeakHashMap<>();
        for (String name : assets.list("")) {
            if (name.endsWith(".mp3")) {
                AssetFileDescriptor afd = assets.openFd(name);
                names.put(afd.getStartOffset(), name);
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs(afd), 0);
                // In its first millisecond: the player runs only events after the position it starts from, and runs them
                // twice when started from its own onPrepared (a second schedule after the callback), at the same moment.
                info.scheduleEventAtOffset(1, (player, shadow) -> {
                    Long now = SystemClock.uptimeMillis();
                    if (!now.equals(startedAt.put(player, now))) {
                        started.accept(name);
                    }
                });
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), info);
            }
        }
        // The assets lie uncompressed in the one package file, each at its own offset: a player opened on one takes its name.
        DataSource.setFileDescriptorTransform((fd, offset) -> names.getOrDefault(offset, fd + "@" + offset));
    }

    /** A constant-bitrate MP3 lasts its length over the bitrate that its first frame's header gives. */
    private static int durationMs(AssetFileDescriptor afd) throws IOException {
        byte[] header = new byte[4];
        try (DataInputStream in = new DataInputStream(afd.createInputStream())) {
            in.readFully(header);
        }
        int[] kbps = ((header[1] >> 3) & 3) == 3
                ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        return (int) (afd.getLength() * 8 / kbps[(header[2] >> 4) & 15]);
    }
}
