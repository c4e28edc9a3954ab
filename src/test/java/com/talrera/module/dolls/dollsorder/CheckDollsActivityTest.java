/*
 * Opens order detail screens from the order list the way a user would. detailsOfNewestOrder builds
 * OrderWawaActivity, waits for its rows, clicks the first and returns the intent that started;
 * CheckDollsTestActivityTest reuses it. One test reaches the data set's shipped order through the
 * third menu entry and expects its express name, number and trace. The other places a fresh order
 * for rooms 101 and 201 and expects the waiting-to-ship state with the empty express view.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.order.OrderWawaActivity;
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
public class CheckDollsActivityTest {

    /** The intent the order list builds when its newest order is clicked. */
    static Intent detailsOfNewestOrder() {
        // The caller must sign in first. Rows load from the server after setup, so the click waits
        // until the list has children.
        Activity orders = Robolectric.buildActivity(OrderWawaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderWawaActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle);
        DollScreens.settle(() -> list.getChildCount() > 0);
        // Row 0 is taken as the newest order, so an order placed just before this call is the one
        // whose details open.
        DollScreens.click(list.getChildAt(0));
        return shadowOf(orders).getNextStartedActivity();
    }

    /** A shipped order (10001's in the data set, under 待收货 in the order list): its express and its trace. */
    @Test
    public void aShippedOrderShowsItsTrace() {
        DollScreens.signIn();
        Activity orders = Robolectric.buildActivity(OrderWawaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderWawaActivity.class)).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycle);
        DollScreens.settle(() -> list.getChildCount() > 0);
        ((RecyclerView) orders.findViewById(R.id.rv_menu)).getChildAt(2).requestFocus();
        DollScreens.settle(() -> DollScreens.texts(orders).contains("订单号：S900"));
        DollScreens.click(list.getChildAt(0));
        // The intent started by the row click is passed straight in, so the screen reads the
        // extras the list gave it.
        Activity screen = Robolectric.buildActivity(CheckDollsActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        // The trace line is the text waited for, so every later check runs on a fully filled
        // screen.
        DollScreens.settle(() -> DollScreens.texts(screen).contains("Out for delivery in Haidian, Beijing"));

        List<String> texts = DollScreens.texts(screen);
        assertTrue(texts.toString(), texts.contains("待收货") && texts.contains("宝贝正在派送中，请保持电话畅通"));
        assertTrue(texts.toString(), texts.contains("SF Express") && texts.contains("SF1000000001"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_express).getVisibility());
    }

    /** An order's details: number, dolls, fee, receiver and its state, waiting to ship. */
    @Test
    public void showsTheOrder() {
        DollScreens.signIn();
        // placeOrder returns the new order's submit id, which the details screen must show after
        // 订单号：.
        String submitId = DollScreens.placeOrder("101", "201");
        Activity screen = Robolectric.buildActivity(CheckDollsActivity.class, detailsOfNewestOrder()).setup().get();
        DollScreens.settle(() -> DollScreens.texts(screen).contains("订单号：" + submitId));

        List<String> texts = DollScreens.texts(screen);
        // Two dolls were ordered. The first, Brown Bear, is listed with x1, and the other is
        // folded into 其他1件.
        assertTrue(texts.toString(), texts.contains("Brown Bear") && texts.contains("x1") && texts.contains("其他1件"));
        // Two dolls is below the free-shipping count, so the fee shows as 30 coins.
        assertTrue(texts.toString(), texts.contains("运费：30乐币"));
        assertTrue(texts.toString(), texts.contains("待发货") && texts.contains("宝贝正在准备中，请留意系统消息"));
        // The receiver is read from the user's first stored address in StubState, so the check
        // follows the data set.
        assertTrue(texts.toString(), texts.contains(StubState.addresses("10001").get(0).get("toname")));
        // An order not yet shipped has no trace, so the empty express view is the visible one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_express_empty).getVisibility());
    }
}
