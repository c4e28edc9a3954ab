package com.talrera.lib.http;

/**
 * Events of one download, delivered on the main thread.
 */
public interface TalreraDownloadListener {

    /**
     * @param isResume  true when the file was already (partly) there
     * @param rangeSize bytes already on disk
     * @param allCount  total size of the file, 0 when unknown
     */
    void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount);

    /** progress in percent, fileCount the bytes on disk so far. */
    void onProgress(int progress, long fileCount);

    void onFinish(String filePath);

    void onCancel();

    void onDownloadError(Exception e);
}
