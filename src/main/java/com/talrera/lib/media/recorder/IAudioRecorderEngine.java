package com.talrera.lib.media.recorder;

/**
 * A voice recorder writing to one file.
 */
public interface IAudioRecorderEngine {

    void start();

    void stop();

    /** In seconds; -1 for no limit. */
    void setMaxDuration(int maxDuration);

    int getMaxDuration();

    String getFilePath();

    boolean isRecording();

    void release();
}
