/*
 * Checks NetRequest's GET and POST helpers against the server's personal-center endpoint and an
 * unknown path. Each test passes done as the callback and waits until code is set. A success must
 * give SUCCESS_CODE with the raw JSON text, and an HTTP error must give null with the status.
 */
package com.talrera.net;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** NetRequest's GET and POST answers as raw JSON with SUCCESS_CODE, and failures with the status. */
@RunWith(StandInRunner.class)
public class NetRequestTest {

    private Object result;
    private Integer code;

    /**
     * The callback for every request; code stays null until it runs, which is what each wait
     * polls.
     */
    private void done(Object r, int c) {
        result = r;
        code = c;
    }

    @Test
    public void aGetPassesItsParametersAndGivesTheJson() {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", "stub-sid-10001");
        NetRequest.startGetRequest(AppConfig.BASE_URL + "userController/myPersonalCenter", params, this::done);
        StandIns.waitFor(() -> code != null);
        assertEquals(NetRequest.SUCCESS_CODE, (int) code);
        // The result is the raw response text, not a parsed object, so the body's leading JSON is
        // compared as a string.
        assertTrue(String.valueOf(result), ((String) result).startsWith("{\"code\":200,"));
    }

    @Test
    public void aPostSendsItsParametersAsAForm() {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", "stub-sid-10001");
        NetRequest.startPostRequest(AppConfig.BASE_URL + "userController/myPersonalCenter", params, this::done);
        StandIns.waitFor(() -> code != null);
        assertEquals(NetRequest.SUCCESS_CODE, (int) code);
        assertTrue(String.valueOf(result), ((String) result).startsWith("{\"code\":200,"));
    }

    @Test
    public void anHttpErrorGivesNullAndTheStatus() {
        // Null parameters must be accepted; the unknown path then yields 404 and no body.
        NetRequest.startGetRequest(AppConfig.BASE_URL + "no/such/path", null, this::done);
        StandIns.waitFor(() -> code != null);
        assertEquals(404, (int) code);
        assertNull(result);
    }
}
