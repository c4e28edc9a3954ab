/*
 * Drives the old home screen opened on its doll tab through a signed-in session: the tab titles
 * must show, the first pager page must be current, the records button must start
 * DollsRecordActivity for the signed-in user, and a MsgEvent with code 1015 posted on the default
 * EventBus must move the pager to the second page.
 */
package com.talrera.module.dolls;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.customerService.DollsRecordActivity;
import com.talrera.module.main.HomeOldActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class MyDollFragmentTest {

    /** The old home screen's doll tab: the dolls and orders pages, the catch records button, and the switch to orders after an order. */
    @Test
    public void dollsAndOrdersTabs() {
        DollScreens.signIn();
        // The TABHOST_POS extra of 1 picks which tab the home screen opens on; setup() takes the
        // activity through create, start and resume before any view is looked up.
        Activity home = Robolectric.buildActivity(HomeOldActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeOldActivity.class).putExtra(HomeOldActivity.TABHOST_POS, 1)).setup().get();
        // The list fills only after setup returns, so the texts are read after its first rows
        // exist.
        DollScreens.settle(() -> home.findViewById(R.id.recycle) != null && ((RecyclerView) home.findViewById(R.id.recycle)).getChildCount() > 0);

        List<String> texts = DollScreens.texts(home);
        assertTrue(texts.toString(), texts.contains("娃娃") && texts.contains("订单"));
        ViewPager pages = home.findViewById(R.id.view_pager);
        assertEquals(0, pages.getCurrentItem());

        DollScreens.click(home.findViewById(R.id.bn_record));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DollsRecordActivity.class.getName(), next.getComponent().getClassName());
        // 10001 is the user signIn leaves in the session, so the records screen is opened for that
        // user.
        assertEquals("10001", next.getStringExtra(DollsRecordActivity.USER_ID));

        EventBus.getDefault().post(MsgEvent.obtain(1015));
        // The page change is waited for through settle instead of being checked once right after
        // the post.
        DollScreens.settle(() -> pages.getCurrentItem() == 1);
    }
}
