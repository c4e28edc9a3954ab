/*
 * Signs an account in against the local server, opens HomeActivity and waits for its IM stream,
 * then ends the session on the server in one of three ways and checks how the app reacts.
 * signedInHome leaves what a login leaves: the login JSON saved in ACache under
 * save_my_account_data and parsed into App.myAccount. backAtLoginWith checks that LoginActivity
 * was started, the given toast shown and that saved entry removed; the renewal test instead checks
 * that App.myAccount gets a new sid for the same user. closeIm disconnects the IM client after
 * each test so no stream carries into the next.
 */
package com.talrera.module.base;

import com.alibaba.fastjson.JSON;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the app does when its session ends on the server: log in again with the token, or go back to the login screen. */
@RunWith(StandInRunner.class)
public class SessionRulesTest {

    /**
     * Set by signedInHome; backAtLoginWith inspects the activities started from it.
     */
    private HomeActivity home;

    @After
    public void closeIm() {
        IMClient.disconnect();
    }

    /**
     * A plain GET on BASE_URL returning the body as UTF-8, so the test can act on the server
     * without going through the app.
     */
    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Signs in with the server's login answer (by phone, or by login token), opens home and waits for its IM stream. */
    private Account signedInHome(String login) throws Exception {
        // A phone login first asks for an SMS code, reads the generated code from StubState and
        // appends it; substring(6) drops the "phone=" prefix, so "phone=13966660001" gives
        // 13966660001.
        if (login.startsWith("phone=")) {
            get("sys/sendSmsCode?type=login&" + login);
            login += "&verifycode=" + StubState.smsCode(login.substring(6));
        }
        String json = get("login/login?" + login);
        ACache.get(RuntimeEnvironment.getApplication()).put("save_my_account_data", json);
        App.myAccount = JSON.parseObject(json, Account.class);
        String userId = App.myAccount.data.user_id;
        // Counted before home opens, so the wait below needs a new stream for this user, not one
        // left from an earlier sign-in.
        int streams = StubState.streamsOpened(userId);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIns.onTop(home);
        StandIns.waitFor(() -> IMReceiverHandler.isOpenStream && StubState.streamsOpened(userId) > streams);
        return App.myAccount;
    }

    private void backAtLoginWith(String toast) {
        // peek does not consume the started intent; getNextStartedActivity then takes it for the
        // check.
        StandIns.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(home).getAsString("save_my_account_data"));
    }

    @Test
    public void signingInOnAnotherTvSendsThisOneBackToLogin() throws Exception {
        Account account = signedInHome("phone=13966660001");
        try (Socket otherTv = new Socket("127.0.0.1", Integer.getInteger("talrera.im.port"))) {
            OutputStream out = otherTv.getOutputStream();
            // A second connection opens a new session for the same user; this TV's session is then
            // ended, and afterwards its old sid finds no user.
            out.write(("<stream:stream sessionId=\"" + StubState.openSession(account.data.user_id) + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            backAtLoginWith("您的帐号已在别处登录,请仔细检查登录环境");
        }
        assertNull(StubState.userByToken(account.data.sid));
    }

    @Test
    public void anEndedSessionIsRenewedWithTheLoginToken() throws Exception {
        String sid = signedInHome("token=login-10002").data.sid;
        // Ends only the server session; the app must notice and log in again with the login token,
        // which gives it a new sid.
        StubState.logout(sid);
        StandIns.waitFor(() -> !sid.equals(App.myAccount.data.sid));
        // The new sid belongs to user 10002, the one the token login-10002 signed in.
        assertEquals("10002", StubState.userByToken(App.myAccount.data.sid).id);
    }

    @Test
    public void aLoggedOutAccountGoesBackToLogin() throws Exception {
        Account account = signedInHome("phone=13966660002");
        get("sys/outLogin?username=" + account.data.user_id);
        backAtLoginWith("登录失效,请重新登录");
    }
}
