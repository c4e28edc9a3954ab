/*
 * Tests the friend-pays screen and its record for user 10001. The first test waits for the two
 * items and checks that the first is activated at the start. It then checks that clicking the
 * second moves the activation to it, that the WeChat share fails with a toast, and that the record
 * button starts PayAgentRecordActivity. After each click the main looper is idled so the click
 * binding accepts the next click. The second test opens the record alone and waits for its
 * empty-list text.
 */
package com.talrera.module.coin.buycoin;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.wawaji.mitv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Friend pays" (from the home banners and app://payAgent links) and its record. */
@RunWith(StandInRunner.class)
public class PayAgentActivityTest {

    @Before
    public void signIn() {
        SignedIn.user10001();
    }

    @Test
    public void listsTheItemsSharesTheChosenOneAndOpensTheRecord() {
        PayAgentActivity screen = Robolectric.buildActivity(PayAgentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAgentActivity.class)).setup().get();
        ViewGroup items = screen.findViewById(R.id.rv_item);
        // The items come from a load after setup, so the test waits for both rows before reading
        // them.
        StandIns.waitFor(() -> items.getChildCount() == 2);
        assertTrue(Screen.texts(screen).contains("330 coins for a friend"));
        // The activated state marks the chosen item. The checks below show it moving to the
        // clicked row, with only one row activated.
        assertTrue(items.getChildAt(0).isActivated());

        items.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(items.getChildAt(0).isActivated());
        assertTrue(items.getChildAt(1).isActivated());

        screen.findViewById(R.id.bn_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享出现错误", ShadowToast.getTextOfLatestToast()); // no WeChat on this TV

        screen.findViewById(R.id.bn_bill).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binding take the next click
        // The record screen is started from the click itself, so it is read with no wait.
        assertEquals(PayAgentRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordShowsThatNoFriendPaidYet() {
        PayAgentRecordActivity record = Robolectric.buildActivity(PayAgentRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAgentRecordActivity.class)).setup().get();
        // A user no friend has paid for gets the empty-record text once the list has loaded.
        StandIns.waitFor(() -> Screen.texts(record).contains("暂无代充记录"));
    }
}
