/*
 * Checks that the invited-friends page lists only users whose invitedBy is the signed-in user, in
 * the order they were created, once the swipe-refresh spinner has stopped. Three users are created
 * and one of them is not invited, so a size of 2 shows the filter at work.
 */
package com.talrera.module.inviteqrcode;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(StandInRunner.class)
public class InvitedGuysActivityTest {

    @Test
    public void listsTheFriendsTheUserInvited() {
        String me = SignedIn.freshUser().data.user_id;
        StubState.createUser(null, "Amy", null).invitedBy = me;
        StubState.createUser(null, "Bob", null).invitedBy = me;
        StubState.createUser(null, "Someone else's", null);
        InvitedGuysActivity page = Robolectric.buildActivity(InvitedGuysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitedGuysActivity.class)).setup().get();
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeLayout);
        // The spinner stops when loading ends; the adapter data is read only after that.
        StandIns.waitFor(() -> !swipe.isRefreshing());
        List<?> friends = ((RecyclerAdapter<?>) ((RecyclerView) page.findViewById(R.id.rv)).getAdapter()).getData();
        // The third user has no invitedBy, so it is left out.
        assertEquals(2, friends.size());
        assertEquals("Amy", ((InvitedGuysBean.FriendsBean) friends.get(0)).getNick());
        assertEquals("Bob", ((InvitedGuysBean.FriendsBean) friends.get(1)).getNick());
        assertFalse(swipe.isRefreshing());
    }
}
