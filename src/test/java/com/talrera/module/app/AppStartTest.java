package com.talrera.module.app;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.main.WelcomeActivity;
import com.talrera.net.im.IMClient;
import com.talrera.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The app's start: servers set from the one address setting, and the TV activated with the server on its first start. */
@RunWith(StandInRunner.class)
public class AppStartTest {

    @Test
    public void firstStartActivatesTheTvWithTheServer() {
        assertEquals("http://127.0.0.1:" + System.getProperty("talrera.http.port") + "/api/", App.retrofit.baseUrl().toString());
        assertEquals(Integer.getInteger("talrera.im.port").intValue(), IMClient.PORT);
        assertEquals("1.0.0", App.curVersion); // the manifest's versionName, sent as every request's version
        Preferences.init(App.mContext);
        assertFalse(Preferences.enableActive());
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        StandIns.waitFor(Preferences::enableActive);
    }
}
