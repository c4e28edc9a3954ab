/*
 * Listener for a recording's state changes, errors, amplitude, elapsed seconds and reaching the
 * maximum duration.
 */
package com.elvavan.cnmeach.newpack.util.audio.aac.recorder;

import com.talrera.lib.media.recorder.AudioRecorder;

/**
 * Events of an AAC recording.
 */
public interface AacRecorderCallback {

    void onRecording();

    void onRecordStop();

    void onAudioError(AudioRecorder.ALAudioRecordErroCode errorCode);

    void onAudioAmplitudeChanged(int amplitude);

    void onAudioProgressChanged(int second);

    void onAudioMaxDurationReached();
}
