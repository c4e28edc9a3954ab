/*
 * Checks the messages screen against system messages that the app's IM handler stores. One test
 * feeds a system message straight into IMReceiverHandler through a Netty EmbeddedChannel, with no
 * network, then opens the screen and expects exactly one row. The other test opens the screen for
 * a fresh user and expects the empty view. The controller field lets the @After method tear down
 * whichever screen was opened.
 */
package com.talrera.module.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.main.HomeScreen;
import com.talrera.net.im.IMClient;
import com.talrera.net.im.IMReceiverHandler;
import com.talrera.wawaji.mitv.R;

import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The messages screen the home screen's message button opens. */
@RunWith(StandInRunner.class)
public class NoticeActivtiyTest {

    /**
     * Set by open; it stays null when a test fails before opening, which is why leave checks it.
     */
    private ActivityController<NoticeActivtiy> controller;

    @After
    public void leave() {
        // Runs the screen through pause, stop and destroy so it isn't left live for the next test.
        if (controller != null) controller.pause().stop().destroy();
        IMClient.disconnect(); // the handler's acknowledgement may have opened a connection
    }

    private NoticeActivtiy open() {
        controller = Robolectric.buildActivity(NoticeActivtiy.class).setup();
        return controller.get();
    }

    @Test
    public void listsTheSystemMessageTheImServerSent() {
        String user = HomeScreen.freshUser();
        // The notice the IM server sends the winner of a doll (ImStubServer), as the app's IM handler receives it.
        new EmbeddedChannel(new IMReceiverHandler()).writeInbound("<message id=\"m1\" type=\"system\" from=\"system@mk\" to=\""
                + user + "@mk\"><body>恭喜你抓中了Brown Bear #1，请填写收货地址</body><newstype>addAddr</newstype><orderid>9100</orderid>"
                + "<at>1700000000</at></message>");
        NoticeActivtiy notice = open();
        RecyclerView list = notice.findViewById(R.id.rv_show_messages);
        // Exactly one row is required, matching the single message written above.
        StandIns.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("恭喜你抓中了Brown Bear #1，请填写收货地址", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // The unread badge reads 1 for the one unread message.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.ll_user_empty).getVisibility());
    }

    @Test
    public void saysSoWhenThereIsNoMessage() {
        HomeScreen.freshUser();
        NoticeActivtiy notice = open();
        // The empty view appears once loading ends, so it is polled for.
        StandIns.waitFor(() -> notice.findViewById(R.id.ll_user_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.rv_show_messages).getVisibility());
    }
}
