/*
 * Checks CheckDollsTestActivity given the extras the order list hands CheckDollsActivity. open()
 * takes the intent from CheckDollsActivityTest.detailsOfNewestOrder and changes only its target
 * class. The test places an order for room 102, waits for its submit id, then checks the doll, the
 * fee, the state and the receiver. Finally bn_logistics must start LogisticsActivity.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class CheckDollsTestActivityTest {

    /** The screen, given what the order list hands on for its newest order. */
    static Activity open() {
        Intent fromList = CheckDollsActivityTest.detailsOfNewestOrder();
        // Copying the list's intent and then setting the class keeps every extra and changes only
        // which screen opens.
        return Robolectric.buildActivity(CheckDollsTestActivity.class,
                new Intent(fromList).setClass(RuntimeEnvironment.getApplication(), CheckDollsTestActivity.class)).setup().get();
    }

    /** The other order details screen, given what the order list hands on: the order, its dolls, and the way to its logistics. */
    @Test
    public void showsTheOrderAndOpensItsLogistics() {
        DollScreens.signIn();
        // A single doll does not ship free, so the 30乐币 fee is expected below.
        String submitId = DollScreens.placeOrder("102");
        Activity screen = open();
        DollScreens.settle(() -> DollScreens.texts(screen).contains(submitId));

        List<String> texts = DollScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("Brown Bear") && texts.contains("x1"));
        assertTrue(texts.toString(), texts.contains("30乐币") && texts.contains("待发货"));
        // On this screen the receiver's name is shown in the same text as its 收货人： label, so the
        // check is made on the joined string.
        assertTrue(texts.toString(), texts.contains("收货人：" + StubState.addresses("10001").get(0).get("toname")));

        DollScreens.click(screen.findViewById(R.id.bn_logistics));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), next.getComponent().getClassName());
    }
}
