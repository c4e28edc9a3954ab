/*
 * Follows the SDK login path when the TV account app is installed. With its package registered in
 * the shadow PackageManager and signonFlag at 0, login starts SDKActivity. The test then builds
 * that activity from the captured intent and checks that it asks for the SIGNON action with the
 * SDK app key. Finally it returns RESULT_OK with no data and expects the activity to finish.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.talrera.StandInRunner;
import com.zalmevik.hitvgame.sdk.SdkApi;
import com.zalmevik.hitvgame.sdk.callback.ResultCallback;
import com.zalmevik.hitvgame.sdk.global.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class SDKActivityTest {

    @Test
    public void loginAsksTheAccountAppToSignOnAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = Global.accPkgNm;
        shadowOf(app.getPackageManager()).installPackage(accountApp);
        // signonFlag is static and other tests set it to 1, so it is reset here before login.
        Global.signonFlag = 0;
        // The callback is left empty because only the intents that login starts are checked, not
        // what it reports.
        SdkApi.getInstance().login(new ResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), request.getComponent().getClassName());

        // setup drives create, start and resume. After it, the sign-on request is already queued.
        SDKActivity sdk = Robolectric.buildActivity(SDKActivity.class, request).setup().get();
        ShadowActivity.IntentForResult signOn = shadowOf(sdk).getNextStartedActivityForResult();
        assertEquals("com.zalmevik.hitv.hicloud.account.SIGNON", signOn.intent.getAction());
        assertEquals(Global.sdkAppKey, signOn.intent.getStringExtra("AppKey"));
        // RESULT_OK with null data is enough for the activity to close.
        shadowOf(sdk).receiveResult(signOn.intent, Activity.RESULT_OK, null);
        assertTrue(sdk.isFinishing());
    }
}
