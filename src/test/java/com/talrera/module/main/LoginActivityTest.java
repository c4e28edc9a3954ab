package com.talrera.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.myinfo.about.UserAgreementActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void openLogin() {
        // The phone-state and storage permissions are granted before the screen is built, so it
        // starts with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String nextScreen() {
        // Pops the oldest started intent not yet taken; it throws if nothing was started.
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void phoneAndAgreementLinksOpenTheirScreens() {
        login.findViewById(R.id.tv_phone_login).performClick();
        assertEquals(PhoneLoginActivity.class.getName(), nextScreen());
        login.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(UserAgreementActivity.class.getName(), nextScreen());
    }

    @Test
    public void weChatQrLoginSignsInAndOpensHomeOnce() throws Exception {
        login.findViewById(R.id.iv_wx).performClick();
        ShadowActivity.IntentForResult qr = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AppConfig.WX_LOGIN_ADDRESS, qr.intent.getStringExtra("url"));
        // startActivityForResult also records the start in the plain started list. Popping it here
        // leaves only the later starts for nextScreen.
        shadowOf(login).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, qr.intent).setup().get();

        // What the QR page does once the phone has confirmed: calls the app's "client" bridge.
        WebView web = page.findViewById(R.id.webView);
        Object client = shadowOf(web).getJavascriptInterface("client");
        // Calls the bridge by reflection, since its class is only known at run time, passing the
        // JSON the confirmed QR page would send.
        client.getClass().getMethod("CompleteLogin", String.class).invoke(client,
                "{\"unionid\":\"wx-union-1\",\"nickname\":\"Wei\",\"headimgurl\":\"avatar/wx.png\"}");
        assertTrue(page.isFinishing());
        // Hands the page's result intent back to the login screen as the result of the QR request.
        shadowOf(login).receiveResult(qr.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        StandIns.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("Wei", StubState.userByToken(App.myAccount.data.sid).nick);
        assertEquals(HomeActivity.class.getName(), nextScreen());
        // Home must have been started exactly once, and the login screen finishes behind it.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }
}
