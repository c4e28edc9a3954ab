/*
 * Tests the phone sign-in flow with Robolectric under StandInRunner, against the state that
 * StubState keeps for each phone number. The main test follows a new user from the splash through
 * HomeActivity and LoginActivity to the phone screen. It asks for an SMS code, types back the code
 * StubState recorded, and checks that the saved session matches the user StubState created and
 * that Home opens a fresh IM stream. Two short tests check that a wrong code and a malformed
 * number are refused and leave no user or code behind.
 */
package com.talrera.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class PhoneLoginActivityTest {

    @After
    public void closeIm() {
        // Runs after every test so that an IM connection opened by the sign-in test does not carry
        // into the next test.
        IMClient.disconnect();
    }

    /** Starts the screen an Activity asked for, as the system would (one that finishes in onCreate goes no further). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes and removes the oldest recorded start, so each call sees only the start that
        // follows the previous one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, intent).create();
        return started.get().isFinishing() ? started.get() : started.start().postCreate(null).resume().visible().get();
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    @Test
    public void newUserGoesFromSplashThroughPhoneLoginToHomeSignedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the main looper's clock by 2.1 seconds runs anything the splash posted with up
        // to that delay, which includes its start of HomeActivity.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        LoginActivity login = next(next(splash, HomeActivity.class), LoginActivity.class);
        login.findViewById(R.id.tv_phone_login).performClick();
        PhoneLoginActivity phone = next(login, PhoneLoginActivity.class);

        String number = "13955550001";
        type(phone, R.id.et_phone, number);
        phone.findViewById(R.id.tv_code).performClick();
        // The code is produced asynchronously after the click, so the test waits until StubState
        // holds one for this exact number.
        StandIns.waitFor(() -> StubState.smsCode(number) != null);
        type(phone, R.id.et_code, StubState.smsCode(number));
        phone.findViewById(R.id.tv_login).performClick();
        StandIns.waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);

        StubState.User user = StubState.userByPhone(number);
        // The sid kept in App.myAccount must resolve to the same user StubState created for the
        // number.
        assertEquals(user.id, StubState.userByToken(App.myAccount.data.sid).id);
        // The count is read before Home opens, so the wait below passes only for a stream that
        // Home itself opened.
        int streams = StubState.streamsOpened(user.id);
        next(phone, HomeActivity.class);
        StandIns.waitFor(() -> IMReceiverHandler.isOpenStream && StubState.streamsOpened(user.id) > streams);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        String number = "13955550002";
        type(phone, R.id.et_phone, number);
        phone.findViewById(R.id.tv_code).performClick();
        StandIns.waitFor(() -> StubState.smsCode(number) != null);
        // A leading "0" makes the typed code one character longer than the sent one, so it can
        // never match.
        type(phone, R.id.et_code, "0" + StubState.smsCode(number));
        phone.findViewById(R.id.tv_login).performClick();
        StandIns.waitFor(() -> ShadowToast.showedToast("请输入正确的短信验证码"));
        assertNull(shadowOf(phone).getNextStartedActivity());
        // A refused login must not create an account for the number.
        assertNull(StubState.userByPhone(number));
    }

    @Test
    public void malformedPhoneNumberGetsNoCode() {
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        // Seven digits, against the eleven used elsewhere.
        type(phone, R.id.et_phone, "1395555");
        phone.findViewById(R.id.tv_code).performClick();
        // Nothing waits here, so the number has to be rejected during the click itself, before any
        // request goes out.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(StubState.smsCode("1395555"));
    }
}
