package com.talrera.lib.media.recorder;

import java.io.File;

/**
 * A recording callback that leaves other apps' music alone; override what is needed.
 */
public class NoMusicControlCallBackFromRecorder implements IAudioRecordCallback {

    @Override
    public void onRecording() {
    }

    @Override
    public void onRecordStop(File mediaFile) {
    }

    @Override
    public void onAudioError(AudioRecorder.ALAudioRecordErroCode errorCode) {
    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {
    }

    @Override
    public void onAudioProgressChanged(int second) {
    }

    @Override
    public void onAudioMaxDurationReached() {
    }
}
