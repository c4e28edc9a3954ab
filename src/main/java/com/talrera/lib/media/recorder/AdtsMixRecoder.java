/*
 * Records audio by delegating to an engine from MediaManager.createAmrRecoder and relaying that
 * engine's events to an AacRecorderCallback. startWorking builds a fresh engine on every call,
 * using the current savePath and max duration. So the duration must be set before start to take
 * effect; setting it later changes only the stored value.
 */
package com.talrera.lib.media.recorder;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AacEncoder;
import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AacRecorderCallback;
import com.talrera.lib.media.MediaManager;

import java.io.File;

public class AdtsMixRecoder {
    private static final int DEFAULT_AAC_ENCODER_SAMPLES = 24000;
    public static final String TAG = "AdtsMixRecoder";
    IAudioRecorderEngine recoder;
    File recordFile;
    private AacRecorderCallback mCallback;

    private int blockSizeInBytes = 4096;

    private boolean isWorking = false;

    private int recordBlockSizeInBytes = blockSizeInBytes / 2;
    private int currentRecordTime;
    private boolean isRecording = false;
    private AudioRecord audioRecord = null;
    private AacEncoder encoder = null;
    private final int UPDATE_AUDIO_TIME_PERIOD = 1000;
    private final int UPDATE_AUDIO_AMPLITUDE_PERIOD = 250;
    private final int INVALID_MAX_DURATION = -1;
    private final int BEGIN_SECOND = 1;
    /**
     * mMaxDuration starts at -1 through INVALID_MAX_DURATION; if it is never set, the engine
     * receives -1 unchanged.
     */
    private int mMaxDuration = INVALID_MAX_DURATION;
    private Context mContext;
    private MediaRecorder mRecorder;
    private String mName;
    private String mPath;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread and throws if that
     * thread has none, so instances must be created on a looper thread.
     */
    private Handler mHandler = new Handler();
    private final String OUTPUT_FILE_NAME_PREFIX = "audio_";
    private final String OUTPUT_FILE_NAME_SUFFIX = ".aac";
    private int amp = 0;

    private String outputPath;
    public String savePath;

    /**
     * Without a path, savePath stays null, and startWorking passes that null to the engine.
     */
    public AdtsMixRecoder(AacRecorderCallback callback) {
        mCallback = callback;
    }

    public AdtsMixRecoder(String path, AacRecorderCallback callback) {
        this.savePath = path;
        mCallback = callback;
    }

    public void setCallback(AacRecorderCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setMaxDuration(int maxDuration) {
        this.mMaxDuration = maxDuration;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    /**
     * Holds the file from the most recent stop; it is null until the first onRecordStop and
     * replaced on each later stop.
     */
    public File getGetFile() {
        return recordFile;
    }

    public void setRecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public int getmMaxDuration() {
        return mMaxDuration;
    }

    public void setmMaxDuration(int mMaxDuration) {
        this.mMaxDuration = mMaxDuration;
    }

    public boolean isWorking() {
        // recoder is assigned only in startWorking, so calling this earlier throws
        // NullPointerException.
        return recoder.isRecording();
    }

    public void startWorking() {
        recoder = MediaManager.createAmrRecoder(savePath, getMaxDuration(), new NoMusicControlCallBackFromRecorder() {

            @Override
            public void onRecording() {
                super.onRecording();

                // Each override calls super first, then forwards only when a callback is set, so
                // setCallback(null) silences events while recording continues.
                if (mCallback != null) {
                    mCallback.onRecording();
                }
            }

            @Override
            public void onRecordStop(File mediaFile) {
                super.onRecordStop(mediaFile);

                if (mCallback != null) {
                    // The outer callback hears about the stop before setRecordFile runs, so a
                    // getGetFile call made inside it sees the previous file.
                    mCallback.onRecordStop();
                }
                setRecordFile(mediaFile);
            }

            @Override
            public void onAudioError(AudioRecorder.ALAudioRecordErroCode alAudioRecordErroCode) {
                super.onAudioError(alAudioRecordErroCode);

                if (mCallback != null) {
                    // The engine's error code is dropped: every error reaches the callback as
                    // AL_AUDIO_RECORD_TYPE_ERROR_UNKONW.
                    mCallback.onAudioError(AudioRecorder.ALAudioRecordErroCode.AL_AUDIO_RECORD_TYPE_ERROR_UNKONW);
                }
            }

            @Override
            public void onAudioAmplitudeChanged(int alVolumeRatio) {
                super.onAudioAmplitudeChanged(alVolumeRatio);
                if (mCallback != null) {
                    mCallback.onAudioAmplitudeChanged(alVolumeRatio);
                }
            }

            @Override
            public void onAudioProgressChanged(int second) {
                super.onAudioProgressChanged(second);
                if (mCallback != null) {
                    mCallback.onAudioProgressChanged(second);
                }
            }

            @Override
            public void onAudioMaxDurationReached() {
                super.onAudioMaxDurationReached();
                if (mCallback != null) {
                    mCallback.onAudioMaxDurationReached();
                }
                // After the limit is reported, the engine is stopped here, so recording ends
                // without a separate stop call.
                stopWorking();

            }
        });
        recoder.start();
    }

    /**
     * 停止录音
     */
    public void stopWorking() {
        // The null check makes stopping a no-op before the first startWorking.
        if(recoder != null) {
            recoder.stop();
        }
    }
}
