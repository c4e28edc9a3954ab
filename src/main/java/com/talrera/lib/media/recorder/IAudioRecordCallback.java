package com.talrera.lib.media.recorder;

import java.io.File;

/**
 * Events of a recording.
 */
public interface IAudioRecordCallback {

    void onRecording();

    void onRecordStop(File mediaFile);

    void onAudioError(AudioRecorder.ALAudioRecordErroCode errorCode);

    /** Loudness from 0 to 100, four times a second. */
    void onAudioAmplitudeChanged(int amplitude);

    /** Seconds recorded so far, once a second. */
    void onAudioProgressChanged(int second);

    void onAudioMaxDurationReached();
}
