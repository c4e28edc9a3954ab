package com.talrera.lib.media;

import com.talrera.lib.media.recorder.AudioRecorder;
import com.talrera.lib.media.recorder.IAudioRecordCallback;
import com.talrera.lib.media.recorder.IAudioRecorderEngine;

/**
 * Makes the media engines.
 */
public class MediaManager {

    /** A voice recorder into path, stopping after maxDuration seconds (-1: no limit). */
    public static IAudioRecorderEngine createAmrRecoder(String path, int maxDuration, IAudioRecordCallback callback) {
        return new AudioRecorder(path, maxDuration, callback);
    }
}
