/*
 * Checks that the activity centre, signed in as user 10001, fills its list from the server and
 * that tapping the first row starts WebViewActivity with the activity's address. The list fills
 * asynchronously, so the test polls for a bound row before it clicks.
 */
package com.talrera.module.myinfo.act;

import android.content.Intent;
import android.view.ViewGroup;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.AppConfig;
import com.talrera.module.main.WebViewActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The activity centre (from "my info" and the activities dialog): the list and an activity's page. */
@RunWith(StandInRunner.class)
public class ActCenterActivityTest {

    @Test
    public void listsTheActivitiesAndOpensOne() {
        SignedIn.user10001();
        // Built with an explicit intent and run through setup, so the screen is created, started
        // and resumed before its list is read.
        ActCenterActivity screen = Robolectric.buildActivity(ActCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActCenterActivity.class)).setup().get();
        ViewGroup list = screen.findViewById(R.id.rv_ac_list);
        // Polls until the first row exists and contains iv_ac, so the click below lands on a bound
        // activity row rather than an empty list.
        StandIns.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_ac) != null);

        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConfig.SERVER_URL + "h5/activity?flow=1", next.getStringExtra("url")); // on the server's own address
    }
}
