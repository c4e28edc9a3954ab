/*
 * Adapts AdtsMixRecoder to the IAudioRecorderEngine interface and re-posts every recorder event to
 * the main thread before it reaches the caller's callback. start, stop and the queries pass
 * through to the inner recorder. release stops that recorder and drops it, after which every other
 * method dereferences null.
 */
package com.talrera.lib.media.recorder;

import android.os.Handler;
import android.os.Looper;

import com.elvavan.cnmeach.newpack.util.audio.aac.recorder.AacRecorderCallback;
import com.talrera.lib.http.TalreraHttp;

public class AACAudioRecorder implements IAudioRecorderEngine {
    private final IAudioRecordCallback mCallback;
    AdtsMixRecoder aacRecorder;
    Handler handler = new Handler(Looper.getMainLooper());
    String mPath;
    private final int maxDuration;
    private AdtsMixRecoder stopFileRecorder;

    public AACAudioRecorder(String path, int maxDuration, IAudioRecordCallback mCallback) {
        this.mPath = path;
        this.maxDuration = maxDuration;
        // 有禁止和中断的不要
        if (mCallback instanceof NoMusicControlCallBackFromRecorder) {
            this.mCallback = mCallback;
        } else {
            // Any other callback is wrapped together with the application object taken from
            // TalreraHttp; if that field is unset, the wrapper receives null.
            this.mCallback = new HasMusicControlCallBackFromRecorder(TalreraHttp.application, mCallback);
        }

        aacRecorder = new AdtsMixRecoder(mPath, new AacRecorderCallback() {
            @Override
            public void onRecording() {
                // Posting to the main looper makes callback methods run on the UI thread,
                // whichever thread the inner recorder reports from.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AACAudioRecorder.this.mCallback.onRecording();
                    }
                });
            }

            @Override
            public void onRecordStop() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post also delays this read. AdtsMixRecoder stores the new file only
                        // after calling onRecordStop, so a synchronous read would return the
                        // previous take's file, or null on the first take.
                        AACAudioRecorder.this.mCallback.onRecordStop(stopFileRecorder.getGetFile());
                    }
                });
            }

            @Override
            public void onAudioError(final AudioRecorder.ALAudioRecordErroCode alAudioRecordErroCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AACAudioRecorder.this.mCallback.onAudioError(alAudioRecordErroCode);
                    }
                });
            }

            @Override
            public void onAudioAmplitudeChanged(final int amplitude) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AACAudioRecorder.this.mCallback.onAudioAmplitudeChanged(amplitude);
                    }
                });
            }

            @Override
            public void onAudioProgressChanged(final int second) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AACAudioRecorder.this.mCallback.onAudioProgressChanged(second);
                    }
                });
            }

            @Override
            public void onAudioMaxDurationReached() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AACAudioRecorder.this.mCallback.onAudioMaxDurationReached();
                    }
                });
            }
        });
        // This must come after aacRecorder is built, because it writes straight through to it. The
        // maxDuration field is only a copy; getMaxDuration reads the inner recorder.
        setMaxDuration(maxDuration);
        // Keeps a second reference so the stop callback still finds the recorder after release
        // sets aacRecorder to null.
        stopFileRecorder = aacRecorder;
    }

    @Override
    public void start() {
        aacRecorder.startWorking();
    }

    @Override
    public void stop() {
        aacRecorder.stopWorking();
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        aacRecorder.setMaxDuration(maxDuration);
    }

    @Override
    public int getMaxDuration() {
        return aacRecorder.getMaxDuration();
    }

    @Override
    public String getFilePath() {
        return aacRecorder.savePath;
    }

    @Override
    public boolean isRecording() {
        // Throws NullPointerException before the first start, because the inner recorder creates
        // its engine only in startWorking.
        return aacRecorder.isWorking();
    }

    @Override
    public void release() {
        aacRecorder.stopWorking();
        aacRecorder = null;
    }
}
