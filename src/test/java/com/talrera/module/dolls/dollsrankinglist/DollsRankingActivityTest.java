/*
 * Opens the ranking screen and compares the catch counts it shows with the won dolls StubState
 * holds. It then follows another player's row to that player's doll list. The expected counts come
 * from kept(), so they follow whatever StubState contains instead of fixed numbers.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.main.MyDollActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class DollsRankingActivityTest {

    /**
     * Counts a user's won dolls that have no "to_score" key. For example, three won dolls with one
     * marked to_score give 2, so the expected text is 抓中2次.
     */
    private static long kept(String userId) {
        return StubState.dollsWon(userId).stream().filter(d -> !d.containsKey("to_score")).count();
    }

    /** The ranking from the home screen: players with their catches, the user's own line, and a player's dolls on click. */
    @Test
    public void ranksThePlayersAndOpensTheirDolls() {
        DollScreens.signIn();
        Activity screen = Robolectric.buildActivity(DollsRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DollsRankingActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_ranking_list);
        // Waits for more than one row so another player's row is there besides the first.
        DollScreens.settle(() -> list.getChildCount() > 1);

        // tv_grasping is the signed-in user's own line, checked against user 10001's kept count.
        assertEquals("抓中" + kept("10001") + "次", ((TextView) screen.findViewById(R.id.tv_grasping)).getText().toString());
        assertEquals("Tester", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View lucky = DollScreens.withText(list, "Lucky");
        assertNotNull(DollScreens.texts(list).toString(), lucky);
        // The row is the parent of the name view; the count is looked for only inside that row, so
        // it is tied to Lucky and not to another player.
        View row = (View) lucky.getParent();
        assertNotNull(DollScreens.withText(row, "抓中" + kept("10002") + "次"));

        DollScreens.click(row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyDollActivity.class.getName(), next.getComponent().getClassName());
        // The click passes the chosen player's id, not the signed-in user's, under
        // MyDollActivity.USER_ID.
        assertEquals("10002", next.getStringExtra(MyDollActivity.USER_ID));
    }
}
