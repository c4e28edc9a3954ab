/*
 * Tests the two web screens. Each is launched through its own static starter from a plain
 * Activity, and the test reads from Robolectric's ShadowWebView what the page loaded. The
 * agreement page must load its URL with the signed-in session's headers, and the Sina screen must
 * load the page it is given.
 */
package com.talrera.module.main;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.app.AppConfig;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class WebViewActivityTest {

    /** Opens the page the way the About screen does (from an Activity), and returns the web view's record of the load. */
    private static ShadowWebView open(Class<? extends Activity> type, Consumer<Activity> caller) {
        // A bare Activity serves as the caller, so the Intent under test comes only from the
        // screen's own starter method.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        // The shadow records the last loadUrl call, including any extra headers passed with it.
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    @Test
    public void agreementPageLoadsFromTheServerWithTheSession() {
        SignedIn.user10001();
        ShadowWebView web = open(WebViewActivity.class,
                from -> WebViewActivity.toWebView(from, AppConfig.USERAGREEMENT_URL));
        assertEquals(AppConfig.USERAGREEMENT_URL, web.getLastLoadedUrl());
        // The header values match the account that SignedIn.user10001 set up: its sid and its user
        // id.
        assertEquals("stub-sid-10001", web.getLastAdditionalHttpHeaders().get("sessionId"));
        assertEquals("10001", web.getLastAdditionalHttpHeaders().get("username"));
        // This ties the agreement page to the H5 base address, not just to whatever URL was
        // passed.
        assertTrue(AppConfig.USERAGREEMENT_URL.startsWith(AppConfig.H5_URL));
    }

    @Test
    public void weiboPageOpensInTheSinaScreen() {
        SignedIn.user10001();
        ShadowWebView web = open(WebViewSinaActivity.class,
                from -> WebViewSinaActivity.start(from, AppConfig.DD_SINA_HOME_PAGE));
        // Only the URL is checked for this screen; no session headers are asserted.
        assertEquals(AppConfig.DD_SINA_HOME_PAGE, web.getLastLoadedUrl());
    }
}
