/*
 * Checks the region picker. The region tree is fetched through DollService and cached under
 * "citys" before the screen opens, the way the home screen caches it. The test clicks a province,
 * then a city, then an area; each level shows up in the ViewPager after the previous click. It
 * then reads the chosen region from the result intent.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.dolls.DollScreens;
import com.talrera.net.DollService;
import com.talrera.util.ACache;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class SelectAddressActivityTest {

    /** The row showing the text on the pager's current page. */
    private static View row(Activity screen, String text) {
        ViewPager pager = screen.findViewById(R.id.vp);
        // Every pager child is searched, not only the page on screen, since a ViewPager keeps
        // neighbouring pages attached; the first page whose list has the text is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv);
            // Pages without an rv list are skipped instead of causing a null dereference.
            View found = list == null ? null : DollScreens.withText(list, text);
            // withText finds the text view; its parent is treated as the clickable row.
            if (found != null) return (View) found.getParent();
        }
        // When no page has the text, the test fails and names the missing row.
        throw new AssertionError("no row " + text);
    }

    /** Province, city and area picked in turn come back as the chosen region. */
    @Test
    public void picksProvinceCityAndArea() throws Exception {
        DollScreens.signIn();
        // The region tree as the home screen caches it from the server.
        ACache.get(App.mContext).put("citys", new Gson().toJson(
                App.retrofit.create(DollService.class).region(App.myAccount.data.sid).execute().body()));
        Activity screen = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class).putExtra("addrsBean", (AddressEntity.DataBean.AddrsBean) null))
                .setup().get();
        // The first level fills after setup; the wait stops once "Guangdong" appears anywhere in
        // the window.
        DollScreens.settle(() -> DollScreens.withText(screen.getWindow().getDecorView(), "Guangdong") != null);

        DollScreens.click(row(screen, "Guangdong"));
        // Each click loads the next level, so the test waits for the entry it wants before
        // clicking it.
        DollScreens.settle(() -> DollScreens.withText(screen.getWindow().getDecorView(), "Shenzhen") != null);
        DollScreens.click(row(screen, "Shenzhen"));
        DollScreens.settle(() -> DollScreens.withText(screen.getWindow().getDecorView(), "Nanshan") != null);
        DollScreens.click(row(screen, "Nanshan"));

        // Picking the area finishes the screen at once with RESULT_OK; there is no confirm step.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the whole AddrsBean under the same "addrsBean" key used to launch the
        // screen.
        AddressEntity.DataBean.AddrsBean chosen = (AddressEntity.DataBean.AddrsBean) shadowOf(screen).getResultIntent().getSerializableExtra("addrsBean");
        assertEquals("Guangdong", chosen.getProvince());
        assertEquals("Shenzhen", chosen.getCity());
        assertEquals("Nanshan", chosen.getArea());
    }
}
