/*
 * Places an order and opens the order details through CheckDollsTestActivityTest.open. It then
 * follows the logistics button into the trace screen and checks that the trace list shows the
 * order-submitted line. The details must show the new submit id before the click, so the button
 * acts on the loaded order.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class LogisticsActivityTest {

    /** An order's delivery trace, as the order details' logistics button opens it. */
    @Test
    public void showsTheTrace() {
        DollScreens.signIn();
        // placeOrder returns the submit id, which is later looked for on the details screen.
        String submitId = DollScreens.placeOrder("101");
        Activity details = CheckDollsTestActivityTest.open();
        // Until the id from placeOrder appears, the details may not hold this order yet, so the
        // logistics click waits for it.
        DollScreens.settle(() -> DollScreens.texts(details).contains(submitId));
        DollScreens.click(details.findViewById(R.id.bn_logistics));

        Activity screen = Robolectric.buildActivity(LogisticsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView trace = screen.findViewById(R.id.rv_express);
        // Trace rows can arrive after setup; the texts are read only once a row exists.
        DollScreens.settle(() -> trace.getChildCount() > 0);
        assertTrue(DollScreens.texts(screen).toString(), DollScreens.texts(screen).contains("订单已提交,等待发货"));
    }
}
