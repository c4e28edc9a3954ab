/*
 * Calls the SDK through SdkApi.getInstance with no account app installed. Each callback is
 * recorded as one string in results: "success" with the CustomerId, or the failure message and
 * code. Sign-on info fails, and login opens the account app's market page instead of SDKActivity.
 */
package com.zalmevik.hitvgame.sdk.impl;

import android.content.Intent;
import android.os.Bundle;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The TV account SDK as the app starts it (App.onCreate), on a TV without the account app. */
@RunWith(StandInRunner.class)
public class SdkImplTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Both outcomes go into one list as text, so a test can wait for any answer and compare it
     * whole.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Bundle bundle) {
            results.add("success " + bundle.getString("CustomerId"));
        }

        @Override
        public void onFailure(String message, int code) {
            results.add(message + " " + code);
        }
    };

    @Test
    public void signOnInfoReportsFailureWithoutTheAccountApp() {
        SdkApi.getInstance().getSignonInfo(callback);
        // The answer can come after getSignonInfo returns, so the list is polled.
        StandIns.waitFor(() -> !results.isEmpty());
        assertEquals("login failed 0", results.get(0));
    }

    @Test
    public void loginWithoutTheAccountAppOpensItsStorePage() {
        SdkApi.getInstance().login(callback);
        // login starts the store page before returning, so the intent is taken straight after the
        // call without waiting.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.zalmevik.hitv.hicloud.account", store.getDataString());
    }
}
