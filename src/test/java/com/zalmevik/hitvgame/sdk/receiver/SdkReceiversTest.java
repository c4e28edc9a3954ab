/*
 * Sends the TV's account broadcasts through the application and checks how the SDK's receivers act
 * on Global's static fields. Logout reports to accountChangeLisenner, phone-bind results go to
 * bindPhoneCallBack, and screen-on refreshes sign-on, leaving signonFlag at 0 and signonInfo null
 * without the account app. Delivery is asynchronous, so each test polls with StandIns.waitFor.
 */
package com.zalmevik.hitvgame.sdk.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.zalmevik.hitvgame.sdk.global.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The account broadcasts of the TV, as the receivers the SDK registers at start-up take them. */
@RunWith(StandInRunner.class)
public class SdkReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Test
    public void logoutSignsTheGameAccountOutAndTellsTheListener() {
        Global.signonFlag = 1;
        // The listener receives one String per change, so heard::add records it as it arrives.
        Global.accountChangeLisenner = heard::add;
        app.sendBroadcast(new Intent(Global.logoutAction));
        StandIns.waitFor(() -> !heard.isEmpty());
        assertEquals("GameAccount change 0", heard.get(0));
    }

    @Test
    public void phoneBindResultReachesTheCallback() {
        Global.bindPhoneCallBack = new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                heard.add(bundle.getString("Result"));
            }

            @Override
            public void onFailure(String message, int code) {
                heard.add(message + " " + code);
            }
        };
        app.sendBroadcast(new Intent(Global.PhoneBindAction).putExtra("Result", "SUCCESS"));
        // CANCEL is not passed on as a result; it arrives as onFailure with message FAIL and code
        // 999.
        app.sendBroadcast(new Intent(Global.PhoneBindAction).putExtra("Result", "CANCEL"));
        StandIns.waitFor(() -> heard.size() == 2);
        assertEquals("SUCCESS", heard.get(0));
        assertEquals("FAIL 999", heard.get(1));
    }

    @Test
    public void screenOnRefreshesTheSignOnFromTheAccountApp() {
        // Set to 1 first so that reaching 0 proves the screen-on broadcast reset it.
        Global.signonFlag = 1;
        app.sendBroadcast(new Intent(Global.SCREEN_ON_ACTION));
        StandIns.waitFor(() -> Global.signonFlag == 0);
        // No account app is installed, so the refresh leaves no sign-on info.
        assertNull(Global.signonInfo);
    }
}
