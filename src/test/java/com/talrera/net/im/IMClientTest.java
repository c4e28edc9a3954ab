/*
 * Checks the IM connection that the signed-in home screen opens. Opening HomeActivity must bind
 * user 10001's session, which the test sees as IMReceiverHandler's open-stream flag plus
 * StubState's count of streams opened for that user going up, with MainFragment.channelId set.
 * Closing the active channel must lead to a new stream with a different channel id. IMClient is
 * disconnected after each test so the next one starts with no link.
 */
package com.talrera.net.im;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.main.HomeActivity;
import com.talrera.module.main.MainFragment;
import com.talrera.stub.server.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import io.netty.channel.Channel;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The IM connection the signed-in home screen opens with the IM server. */
@RunWith(StandInRunner.class)
public class IMClientTest {

    @After
    public void closeIm() {
        IMClient.disconnect();
    }

    /**
     * Waits for both signs of a new stream: the handler's flag and the server's count for user
     * 10001 above the snapshot taken earlier.
     */
    private static void homeOpensTheStream(int streamsBefore) {
        StandIns.waitFor(() -> IMReceiverHandler.isOpenStream && StubState.streamsOpened("10001") > streamsBefore);
    }

    @Test
    public void signedInHomeBindsItsSessionToTheImServer() {
        SignedIn.user10001();
        int before = StubState.streamsOpened("10001");
        Robolectric.buildActivity(HomeActivity.class).setup();
        homeOpensTheStream(before);
        assertNotNull(MainFragment.channelId);
    }

    @Test
    public void aDroppedConnectionIsOpenedAgain() {
        SignedIn.user10001();
        int first = StubState.streamsOpened("10001");
        Robolectric.buildActivity(HomeActivity.class).setup();
        homeOpensTheStream(first);
        String firstChannel = MainFragment.channelId;
        // A second snapshot, taken after the first stream is open, so that only the reconnection
        // can raise the count past it.
        int before = StubState.streamsOpened("10001");

        Channel link = IMReceiverHandler.activeChannel;
        // Closes the live channel from the client side and waits for the close to finish before
        // the reconnection is awaited.
        link.close().syncUninterruptibly();
        StandIns.waitFor(() -> StubState.streamsOpened("10001") > before && IMReceiverHandler.isOpenStream);
        // The reconnection gets a new channel, so the stored channel id must change.
        assertNotEquals(firstChannel, MainFragment.channelId);
    }
}
