package com.talrera.lib.upload;

/**
 * End of an upload, on the main thread.
 */
public interface IUploadCallback {

    /** key: where the file is stored, relative to the image server. */
    void onComplete(String key);

    /** code: the HTTP status, or -1 when no answer came. */
    void onUploadFail(int code);
}
