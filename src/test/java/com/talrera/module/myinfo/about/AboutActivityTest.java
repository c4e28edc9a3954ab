/*
 * Tests the About screen: it shows the version from the manifest, and its rows open the agreement
 * page, the Weibo page, the WeChat QR page and the app-store entry for the app's own package. Each
 * row's start is taken through click().
 */
package com.talrera.module.myinfo.about;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.main.WebViewSinaActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AboutActivityTest {

    /**
     * Clicks a row, idles so the click debouncer reopens, and returns the next recorded start,
     * removing it so that later calls see only their own starts.
     */
    private static Intent click(AboutActivity about, int id) {
        about.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndEachRowOpensItsPage() {
        SignedIn.user10001();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("当前版本：1.0.0", // the manifest's versionName
                ((TextView) about.findViewById(R.id.tv_cur_version)).getText().toString());

        Intent agreement = click(about, R.id.rl_agreement);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The web rows pass their page in the Intent extra named url.
        assertEquals(AppConfig.USERAGREEMENT_URL, agreement.getStringExtra("url"));
        Intent weibo = click(about, R.id.rl_sina);
        assertEquals(WebViewSinaActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals(AppConfig.DD_SINA_HOME_PAGE, weibo.getStringExtra("url"));
        assertEquals(WXPublicNumActivity.class.getName(), click(about, R.id.rl_wx).getComponent().getClassName());
        Intent store = click(about, R.id.rl_mark);
        // The store row opens a market URI built from the running package name, not from a fixed
        // id.
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
    }
}
