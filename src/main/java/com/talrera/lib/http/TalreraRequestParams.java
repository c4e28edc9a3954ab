/*
 * Collects a request's url, text parameters and files in insertion order; each add returns this,
 * so calls can be chained. TalreraHttp.get sends only the text values, and post switches to
 * multipart once any file is added.
 */
package com.talrera.lib.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The url of a request and its parameters: text values, and files (which make a POST multipart).
 */
public class TalreraRequestParams {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public TalreraRequestParams(String url) {
        this.url = url;
    }

    public TalreraRequestParams add(String key, String value) {
        // null is stored as an empty string; adding a key again replaces its value but keeps its
        // first position.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public TalreraRequestParams add(String key, File file) {
        files.put(key, file);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }
}
