/*
 * Sends GET and POST requests and downloads files through one shared OkHttpClient, and hands every
 * listener call to the main looper through a single Handler. get and post build an OkHttp Request
 * from TalreraRequestParams and pass it to execute. execute enqueues the request and converts the
 * body with Gson, or keeps it as text when String is asked for. download streams into a .tmp file
 * beside the target and renames it when complete, resuming from the .tmp size with a Range header
 * when allowed. createHttp returns a new instance that holds no state of its own.
 */
package com.talrera.lib.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's small HTTP client on OkHttp: GET/POST with the answer converted to a class, and file
 * downloads. Every callback is delivered on the main thread.
 */
public class TalreraHttp {

    public static Application application;

    /**
     * One client serves every instance, so connections and threads are shared; connects time out
     * after 15 s, reads and writes after 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static void init(Application app) {
        application = app;
    }

    public static TalreraHttp createHttp() {
        return new TalreraHttp();
    }

    static OkHttpClient client() {
        return client;
    }

    static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public <T> void get(TalreraRequestParams params, Class<T> clazz, OnTalreraResponseListener<T> listener) {
        // Parameters are appended as encoded query pairs in insertion order; a GET never sends the
        // files.
        HttpUrl.Builder url = HttpUrl.parse(params.getUrl()).newBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        execute(new Request.Builder().url(url.build()).get().build(), clazz, listener);
    }

    public <T> void post(TalreraRequestParams params, Class<T> clazz, OnTalreraResponseListener<T> listener) {
        RequestBody body;
        // Without files the body is url-encoded form data. With any file it becomes
        // multipart/form-data, and each file is sent as octet-stream under its key and its own
        // file name.
        if (params.getFiles().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : params.getFiles().entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            body = multipart.build();
        }
        execute(new Request.Builder().url(params.getUrl()).post(body).build(), clazz, listener);
    }

    private <T> void execute(Request request, final Class<T> clazz, final OnTalreraResponseListener<T> listener) {
        // onStart is posted before the call is enqueued, so it reaches the main thread ahead of
        // the result posted later from OkHttp's thread.
        runOnMain(listener::onStart);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no status, so -1 is passed as responseCode.
                finish(listener, null, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status, which fails with that status, such as 404.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        finish(listener, null, new IOException("HTTP " + code), code);
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    // String.class skips Gson and returns the raw text; any other class is parsed
                    // as JSON, and a parse error lands in the catch with the real status, such as
                    // 200.
                    T result = clazz == String.class ? clazz.cast(text) : gson.fromJson(text, clazz);
                    finish(listener, new TalreraResponse<>(code, new TalreraHeaders(response.headers()), result), null, code);
                } catch (Exception e) {
                    finish(listener, null, e, code);
                }
            }
        });
    }

    private static <T> void finish(final OnTalreraResponseListener<T> listener, final TalreraResponse<T> response,
                                   final Exception error, final int code) {
        runOnMain(() -> {
            // Exactly one of onSucceed or onFailed runs, depending on whether an error was passed,
            // and onFinish always follows it in the same main-thread run.
            if (error == null) {
                listener.onSucceed(response);
            } else {
                listener.onFailed(error, code);
            }
            listener.onFinish();
        });
    }

    /**
     * Downloads url to fileFolder/fileName. isRange resumes a partial download; isDeleteOld
     * downloads again over an existing file, otherwise an existing file counts as done.
     */
    public void download(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld,
                         final TalreraDownloadListener listener) {
        final File target = new File(fileFolder, fileName);
        // An existing target with isDeleteOld false counts as done: onStart and onFinish are
        // posted with its length as both range and total, and no request is made.
        if (target.exists()) {
            if (!isDeleteOld) {
                final long length = target.length();
                runOnMain(() -> {
                    listener.onStart(true, length, new TalreraHeaders(null), length);
                    listener.onFinish(target.getAbsolutePath());
                });
                return;
            }
            target.delete();
        }
        final File temp = new File(target.getPath() + ".tmp");
        // Without isRange any leftover partial file is dropped, so rangeSize is 0 and no Range
        // header is sent.
        if (!isRange) temp.delete();
        final long rangeSize = temp.exists() ? temp.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (rangeSize > 0) request.header("Range", "bytes=" + rangeSize + "-");
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnMain(() -> listener.onDownloadError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The download resumes only on a 206 answer; a 200 to a range request restarts
                    // at 0, and setLength below truncates the old partial data.
                    boolean resume = rangeSize > 0 && response.code() == 206;
                    long start = resume ? rangeSize : 0;
                    long contentLength = body.contentLength();
                    // The total includes bytes already on disk: resuming from 4000 with a
                    // 6000-byte body gives 10000; an unknown length (-1) gives 0.
                    long total = contentLength < 0 ? 0 : start + contentLength;
                    TalreraHeaders headers = new TalreraHeaders(response.headers());
                    runOnMain(() -> listener.onStart(resume, start, headers, total));
                    File parent = temp.getParentFile();
                    if (parent != null) parent.mkdirs();
                    long written = start;
                    int lastProgress = -1;
                    try (RandomAccessFile out = new RandomAccessFile(temp, "rw"); InputStream in = body.byteStream()) {
                        out.setLength(start);
                        out.seek(start);
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            written += read;
                            // Percent of total, or 0 when the total is unknown; in the example
                            // above, 5000 written of 10000 gives 50. A progress post is made only
                            // when the percent changes.
                            int progress = total > 0 ? (int) (written * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                final long count = written;
                                runOnMain(() -> listener.onProgress(progress, count));
                            }
                        }
                    }
                    // The target name appears only once the whole body is written, so a half-done
                    // download never sits under it; a failed rename is reported as an error.
                    if (!temp.renameTo(target)) throw new IOException("cannot move " + temp + " to " + target);
                    runOnMain(() -> listener.onFinish(target.getAbsolutePath()));
                } catch (final Exception e) {
                    runOnMain(() -> listener.onDownloadError(e));
                }
            }
        });
    }
}
