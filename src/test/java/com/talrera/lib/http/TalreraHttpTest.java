/*
 * Drives TalreraHttp through get, post and download calls and checks each outcome through listener
 * callbacks that write into instance fields. Each call returns before its callback runs, so every
 * test polls StandIns.waitFor on a field set by a late callback (finished, downloaded or
 * downloadError) before asserting. The request listener records the converted body or the failure
 * code, and the download listener records the resume flag, the finished path and any error. JUnit
 * makes a new instance for each test, so these fields start empty in every test.
 */
package com.talrera.lib.http;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.BaseBean;
import com.talrera.module.app.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** TalreraHttp's request, error and download paths against the stand-in HTTP server. */
@RunWith(StandInRunner.class)
public class TalreraHttpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by onSucceed to the converted body, which each test casts to the class it asked for
     * (BaseBean or String).
     */
    private Object answer;
    /**
     * The responseCode passed to onFailed: the HTTP status for an error answer (404 below), or -1
     * when no connection could be made.
     */
    private Integer failedCode;
    /**
     * The tests wait on this and then read answer or failedCode, relying on onFinish coming after
     * onSucceed or onFailed.
     */
    private boolean finished;

    /**
     * Generic so one factory serves any result class; each call builds a new listener, but all of
     * them write the same fields.
     */
    private <T> OnTalreraResponseListener<T> listener() {
        return new OnTalreraResponseListener<T>() {
            public void onStart() {
            }

            public void onSucceed(TalreraResponse<T> response) {
                answer = response.get();
            }

            public void onFailed(Exception e, int responseCode) {
                failedCode = responseCode;
            }

            public void onFinish() {
                finished = true;
            }
        };
    }

    @Test
    public void aGetAnswerIsConvertedToTheClass() {
        TalreraRequestParams params = new TalreraRequestParams(AppConfig.BASE_URL + "bulletin/bulletin_list").add("platform", "mitv");
        TalreraHttp.createHttp().get(params, BaseBean.class, listener());
        StandIns.waitFor(() -> finished);
        assertEquals(200, ((BaseBean) answer).code);
    }

    @Test
    public void anHttpErrorFailsWithItsStatus() {
        TalreraHttp.createHttp().post(new TalreraRequestParams(AppConfig.BASE_URL + "no/such/path").add("a", "b"), String.class, listener());
        StandIns.waitFor(() -> finished);
        assertEquals(404, (int) failedCode);
    }

    @Test
    public void noServerFailsWithMinusOne() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // nothing listening there, so the request cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        TalreraHttp.createHttp().get(new TalreraRequestParams("http://127.0.0.1:" + port + "/api/x"), String.class, listener());
        StandIns.waitFor(() -> finished);
        assertEquals(-1, (int) failedCode);
    }

    @Test
    public void aPostWithAFileGoesMultipartAndIsStored() throws Exception {
        File photo = tmp.newFile("me.png");
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        // Adding a File value makes this post multipart; the key names where the upload is stored,
        // and the same key is then read back under IMAGE_URL.
        TalreraRequestParams params = new TalreraRequestParams(AppConfig.UPLOAD_URL + "avatar").add("key", "jr/me.png").add("file", photo);
        TalreraHttp.createHttp().post(params, String.class, listener());
        StandIns.waitFor(() -> finished);
        assertEquals("{\"key\":\"jr/me.png\"}", answer);
        // The last flag true makes the download replace any existing back.png, as the second half
        // of anExistingFileCountsAsDoneUnlessOldOnesAreDeleted shows.
        TalreraHttp.createHttp().download(AppConfig.IMAGE_URL + "jr/me.png", tmp.getRoot().getPath(), "back.png", false, true, download);
        StandIns.waitFor(() -> downloaded != null);
        assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(new File(downloaded).toPath()));
    }

    private String downloaded;
    private Exception downloadError;
    /**
     * Boxed so it stays null until onStart runs; assertTrue(resumed) would then throw instead of
     * passing.
     */
    private Boolean resumed;

    /**
     * One listener shared by every download in the class; it overrides only the start, finish and
     * error callbacks.
     */
    private final TalreraDownloadListener download = new CommonDownloadListener() {
        @Override
        public void onStart(boolean isResume, long rangeSize, TalreraHeaders headers, long allCount) {
            resumed = isResume;
        }

        public void onFinish(String filePath) {
            downloaded = filePath;
        }

        public void onDownloadError(Exception e) {
            downloadError = e;
        }
    };

    @Test
    public void aDownloadLandsInTheFileAndReplacesAPartialOne() throws Exception {
        File dir = tmp.newFolder();
        // A leftover .tmp part whose bytes are not a PNG header; the asserts below show the
        // download starts over and removes it instead of appending.
        Files.write(new File(dir, "doll.png.tmp").toPath(), new byte[]{1, 2, 3});
        TalreraHttp.createHttp().download(AppConfig.IMAGE_URL + "doll.png", dir.getPath(), "doll.png", true, false, download);
        // Waits on either outcome so a failure ends the wait; downloaded is then null and the read
        // below throws.
        StandIns.waitFor(() -> downloaded != null || downloadError != null);
        byte[] png = Files.readAllBytes(new File(downloaded).toPath());
        // Only the first four bytes, the PNG signature, are compared, so the test does not depend
        // on the image's size.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));
        assertFalse(new File(dir, "doll.png.tmp").exists());
    }

    @Test
    public void anExistingFileCountsAsDoneUnlessOldOnesAreDeleted() throws Exception {
        File file = tmp.newFile("old.png");
        Files.write(file.toPath(), new byte[]{7});
        // With the last flag false the one-byte file counts as done: onStart reports a resume and
        // the length stays 1.
        TalreraHttp.createHttp().download(AppConfig.IMAGE_URL + "old.png", file.getParent(), "old.png", false, false, download);
        StandIns.waitFor(() -> downloaded != null);
        assertTrue(resumed);
        assertEquals(1, file.length());

        // Cleared so the next wait sees this second download finish, not the first one.
        downloaded = null;
        TalreraHttp.createHttp().download(AppConfig.IMAGE_URL + "old.png", file.getParent(), "old.png", false, true, download);
        StandIns.waitFor(() -> downloaded != null);
        assertTrue(file.length() > 1);
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        File dir = tmp.newFolder();
        TalreraHttp.createHttp().download(AppConfig.SERVER_URL + "nothing/here.apk", dir.getPath(), "here.apk", true, false, download);
        StandIns.waitFor(() -> downloadError != null);
        assertNotNull(downloadError);
        // After the error no file exists under the target name, so a failed transfer leaves
        // nothing behind.
        assertFalse(new File(dir, "here.apk").exists());
    }
}
