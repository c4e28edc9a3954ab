/*
 * Checks which code a Tcallback gives its caller, and which toast the user sees, for each kind of
 * answer. The test's one callback stores the body and code, and run enqueues a call and waits
 * until the code is set. Data gives 200 with no toast, and a dead session gives -302 with no
 * toast. Another refusal gives its code negated with the server's message as a toast. An HTTP
 * error gives ERROR with a request-failed toast, and a closed port gives ERROR with the network
 * toast.
 */
package com.talrera.net;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.myinfo.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** How the stand-in's answers reach a Tcallback's caller: the code it gets and the toast the user sees. */
@RunWith(StandInRunner.class)
public class TcallbackTest {

    private Object result;
    private Integer code;

    /**
     * One callback for the whole test; code stays null until it is called, so the wait in run ends
     * on the first answer.
     */
    private final Tcallback<Object> callback = new Tcallback<Object>() {
        @Override
        public void onCallback(Object t, int c) {
            result = t;
            code = c;
        }
    };

    @Before
    public void signIn() {
        SignedIn.user10001();
    }

    @SuppressWarnings("unchecked")
    private void run(Call<?> call) {
        ((Call<Object>) call).enqueue(callback);
        StandIns.waitFor(() -> code != null);
    }

    private DollService dolls() {
        return App.retrofit.create(DollService.class);
    }

    @Test
    public void anAnswerWithDataGives200() {
        run(dolls().reqUserInfo("stub-sid-10001"));
        assertEquals(200, (int) code);
        assertNotNull(((BaseEntity<UserInfo>) result).data);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aDeadSessionGivesMinus302WithoutAToast() {
        run(dolls().reqUserInfo("no-such-sid"));
        // A session refusal turns the body's 302 into -302 and shows nothing, unlike the other
        // refusals below.
        assertEquals(-302, (int) code);
        assertEquals(302, ((BaseEntity<?>) result).code);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRefusalGivesItsNegativeCodeAndShowsTheServerMessage() {
        run(dolls().reqBindPhone("stub-sid-10001", "13900000077", "0000"));
        // A refusal is negated: the body's 5002 reaches the caller as -5002, and the server's
        // message is shown as the toast.
        assertEquals(-5002, (int) code);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anHttpErrorGivesErrorAndARequestFailedToast() {
        run(dolls().reqGreeting("no-tenant"));
        // An HTTP error status gives ERROR with no body, and a request-failed toast rather than
        // the network one.
        assertEquals(Tcallback.ERROR, (int) code);
        assertNull(result);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerGivesErrorAndANetworkToast() throws Exception {
        int port;
        // Binds a free port and closes it, so the call gets a refused connection rather than an
        // HTTP status.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Retrofit nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/api/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        run(nowhere.create(DollService.class).logOut("10001", ""));
        assertEquals(Tcallback.ERROR, (int) code);
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
    }
}
