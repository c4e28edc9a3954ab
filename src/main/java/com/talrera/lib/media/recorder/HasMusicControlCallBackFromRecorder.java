/*
 * Wraps another IAudioRecordCallback and passes every event on to it unchanged. Before that, it
 * asks for short-term audio focus on the music stream when recording starts. It gives the focus
 * back when the recording stops or fails. The focus is requested and abandoned with a null
 * listener, so this class never hears focus changes from other apps.
 */
package com.talrera.lib.media.recorder;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

/**
 * Wraps a recording callback: takes the audio focus (pausing music) while recording and gives it
 * back when the recording ends.
 */
public class HasMusicControlCallBackFromRecorder implements IAudioRecordCallback {

    private final AudioManager audioManager;
    private final IAudioRecordCallback callback;

    public HasMusicControlCallBackFromRecorder(Context context, IAudioRecordCallback callback) {
        // getSystemService can return null. Every focus call below checks for that, and events are
        // still forwarded when there is no AudioManager.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    @Override
    public void onRecording() {
        if (audioManager != null) {
            // The request's result is ignored, so the wrapped onRecording runs even when focus is
            // denied. AUDIOFOCUS_GAIN_TRANSIENT asks other players to pause for a short while
            // rather than stop.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        callback.onRecording();
    }

    @Override
    public void onRecordStop(File mediaFile) {
        // Focus is released before the wrapped callback runs, both here and in onAudioError.
        releaseFocus();
        callback.onRecordStop(mediaFile);
    }

    @Override
    public void onAudioError(AudioRecorder.ALAudioRecordErroCode errorCode) {
        releaseFocus();
        callback.onAudioError(errorCode);
    }

    @Override
    public void onAudioAmplitudeChanged(int amplitude) {
        callback.onAudioAmplitudeChanged(amplitude);
    }

    @Override
    public void onAudioProgressChanged(int second) {
        callback.onAudioProgressChanged(second);
    }

    @Override
    public void onAudioMaxDurationReached() {
        callback.onAudioMaxDurationReached();
    }

    private void releaseFocus() {
        // Passing null matches the null listener given to requestAudioFocus, so this abandons that
        // same request.
        if (audioManager != null) audioManager.abandonAudioFocus(null);
    }
}
