/*
 * Records the microphone to an AAC ADTS file with MediaRecorder. start prepares the recorder and
 * schedules two repeating tasks on a main-looper Handler: one reports loudness every 250 ms, the
 * other counts seconds and stops at the limit. The recorder field doubles as the recording flag.
 * stop clears it first, so tasks still queued return without acting and repeated stops do nothing;
 * release does the same as stop.
 */
package com.talrera.lib.media.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * The recorder engine: the microphone through MediaRecorder into an AAC (ADTS) file, reporting
 * loudness, seconds and the duration limit on the main thread.
 */
public class AudioRecorder implements IAudioRecorderEngine {

    public enum ALAudioRecordErroCode {AL_AUDIO_RECORD_TYPE_ERROR_UNKONW}

    private static final int AMPLITUDE_PERIOD = 250;
    private static final int PROGRESS_PERIOD = 1000;

    private final String filePath;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Not final, so setMaxDuration can change it during a recording; 0 or less means no limit.
     */
    private int maxDuration;
    private MediaRecorder recorder;
    private int seconds;

    private final Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            // getMaxAmplitude is scaled to 0–100 against the 16-bit peak 32767, so 16384 gives 50;
            // the min caps the result at 100.
            callback.onAudioAmplitudeChanged(Math.min(100, recorder.getMaxAmplitude() * 100 / 32767));
            handler.postDelayed(this, AMPLITUDE_PERIOD);
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            seconds++;
            callback.onAudioProgressChanged(seconds);
            // With maxDuration 60, the 60th tick reports 60, then the limit callback, and then
            // stop ends the recording.
            if (maxDuration > 0 && seconds >= maxDuration) {
                callback.onAudioMaxDurationReached();
                stop();
                return;
            }
            handler.postDelayed(this, PROGRESS_PERIOD);
        }
    };

    public AudioRecorder(String filePath, int maxDuration, IAudioRecordCallback callback) {
        this.filePath = filePath;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    @Override
    public void start() {
        // A second start while recording is ignored.
        if (recorder != null) return;
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            // On any setup failure the half-built recorder is released and the field stays null,
            // so the engine remains idle.
            mediaRecorder.release();
            callback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
            return;
        }
        recorder = mediaRecorder;
        seconds = 0;
        callback.onRecording();
        handler.postDelayed(amplitudeTask, AMPLITUDE_PERIOD);
        handler.postDelayed(progressTask, PROGRESS_PERIOD);
    }

    @Override
    public void stop() {
        if (recorder == null) return;
        MediaRecorder mediaRecorder = recorder;
        // The field is cleared before stopping, so re-entry from the progress task and any queued
        // ticks see the engine as idle.
        recorder = null;
        handler.removeCallbacks(amplitudeTask);
        handler.removeCallbacks(progressTask);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            mediaRecorder.release();
            callback.onAudioError(ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
            return;
        }
        mediaRecorder.release();
        callback.onRecordStop(new File(filePath));
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    @Override
    public int getMaxDuration() {
        return maxDuration;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean isRecording() {
        return recorder != null;
    }

    @Override
    public void release() {
        stop();
    }
}
