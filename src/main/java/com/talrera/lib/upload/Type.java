package com.talrera.lib.upload;

/**
 * What an upload is: the servlet that takes it, the file suffix and the storage bucket.
 */
public class Type {

    public final String servlet;
    public final String suffix;
    public final String bucket;

    public Type(String servlet, String suffix, String bucket) {
        this.servlet = servlet;
        this.suffix = suffix;
        this.bucket = bucket;
    }
}
