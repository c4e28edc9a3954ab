/*
 * LogService.writeLog and uploadLog only start an IntentService, and the test then runs the queued
 * service itself through Robolectric's service controller. The path is a line written by
 * LogService into a file under the private l_o_g directory, then uploadLog, then UploadService,
 * which reports the file to the server (read back from StubState) and deletes the local copy.
 */
package com.talrera.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.account.Account;
import com.talrera.stub.server.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's log: lines written by LogService into the user's log file, sent to the server by UploadService. */
@RunWith(StandInRunner.class)
public class LogServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the service the app started last, as the system would. */
    private Intent runStartedService(Class<? extends android.app.IntentService> type) {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(type, started).create().handleIntent().destroy();
        return started;
    }

    /**
     * Rebuilds the path from the signed-in account: for user 10001 with now_time T, the file is
     * T_10001.txt in log_10001 under the l_o_g directory.
     */
    private File logFile(Account me) {
        File dir = new File(app.getDir("l_o_g", Context.MODE_PRIVATE), "log_" + me.data.user_id);
        return new File(dir, me.data.now_time + "_" + me.data.user_id + ".txt");
    }

    @Test
    public void aLineGoesIntoTheUsersLogFile() throws Exception {
        Account me = SignedIn.user10001();
        LogService.writeLog(app, "entered room 3");
        runStartedService(LogService.class);
        String log = new String(Files.readAllBytes(logFile(me).toPath()), StandardCharsets.UTF_8);
        // Passing the log as the message shows the whole file if the check fails. endsWith allows
        // whatever the service puts before the space.
        assertTrue(log, log.endsWith(" entered room 3\n"));
    }

    @Test
    public void uploadSendsTheLogToTheServerAndDropsTheLocalCopy() {
        Account me = SignedIn.user10001();
        LogService.writeLog(app, "paid nothing");
        runStartedService(LogService.class);
        // Reports already on the server for 10001 are counted first, so the wait and the index
        // below point at the one this upload adds, whatever earlier tests left there.
        int reported = StubState.logReports("10001").size();
        LogService.uploadLog(app);
        runStartedService(UploadService.class);
        StandIns.waitFor(() -> StubState.logReports("10001").size() > reported);
        // The expected name uses the same now_time as the local file, so it matches only the file
        // written above.
        assertEquals("log/" + me.data.now_time + "_10001.txt_0", StubState.logReports("10001").get(reported));
        // The local file can be deleted after the report reaches the server, so its removal is
        // waited for separately.
        StandIns.waitFor(() -> !logFile(me).exists());
        assertFalse(logFile(me).exists());
    }
}
