/*
 * Checks how NetCallback hands a Retrofit call's outcome to a two-argument lambda: the parsed body
 * with the HTTP status, or null with -1 when no answer came. Each test enqueues a call, and run
 * blocks until the code field is set. Three cases are covered: a body whose own code is a refusal,
 * an HTTP error status, and a port with nothing listening. Only the last one shows the network
 * toast.
 */
package com.talrera.net;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.myinfo.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** NetCallback hands the caller the body with the HTTP status, or null with -1 and a toast when no answer came. */
@RunWith(StandInRunner.class)
public class NetCallbackTest {

    /**
     * Set by the callback; code is an Integer so that null means no answer yet, which is what run
     * waits on.
     */
    private Object result;
    private Integer code;

    @SuppressWarnings("unchecked")
    private void run(Call<?> call) {
        ((Call<Object>) call).enqueue(new NetCallback<>((r, c) -> {
            result = r;
            code = c;
        }));
        StandIns.waitFor(() -> code != null);
    }

    @Test
    public void aServerRefusalStillArrivesWithStatus200AndItsOwnCode() {
        SignedIn.user10001();
        run(App.retrofit.create(DollService.class).reqUserInfo("no-such-sid"));
        assertEquals(200, (int) code);
        // A refusal by the server still comes with HTTP 200; the refusal code 302 is only in the
        // body, and NetCallback passes the body on unchanged.
        assertEquals(302, ((BaseEntity<UserInfo>) result).code);
    }

    @Test
    public void anHttpErrorGivesNoBodyAndItsStatus() {
        run(App.retrofit.create(DollService.class).reqGreeting("no-tenant"));
        assertEquals(404, (int) code);
        assertNull(result);
        // An HTTP error status gives null and the status, and unlike a failed connection it shows
        // no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noServerGivesMinusOneAndANetworkToast() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the connection is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Retrofit nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        run(nowhere.create(DollService.class).reqUserInfo("stub-sid-10001"));
        assertEquals(-1, (int) code);
        assertNull(result);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }
}
