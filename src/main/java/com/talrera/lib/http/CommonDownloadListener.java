package com.talrera.lib.http;

/**
 * A download listener that only has to handle the end: finish or error.
 */
public abstract class CommonDownloadListener implements TalreraDownloadListener {

    @Override
    public void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount) {
    }

    @Override
    public void onProgress(int progress, long fileCount) {
    }

    @Override
    public void onCancel() {
    }
}
