/*
 * Builds the other player's dolls screen with the extras the live room passes, after StubState
 * records one more catch for player 10002. The caught count comes from StubState rather than a
 * fixed number, so catches recorded elsewhere don't break the check.
 */
package com.talrera.module.myinfo.userdolls;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class UserDollsActivityTest {

    /** The player on the machine, opened from the live room: their nick, how many dolls they caught, and the dolls. */
    @Test
    public void showsAnotherPlayersDolls() {
        DollScreens.signIn();
        StubState.winDoll("10002", "201");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDollsActivity.class)
                .putExtra(UserDollsActivity.USER_ID, "10002").putExtra(UserDollsActivity.USER_AVATAR, "avatar/10002.png")
                .putExtra(UserDollsActivity.USER_NICK, "Lucky");
        Activity screen = Robolectric.buildActivity(UserDollsActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycle);
        int caught = StubState.dollsWon("10002").size();
        // Waits until the count text matches StubState and the grid holds more than one child, so
        // the header and the dolls are drawn before texts are read.
        DollScreens.settle(() -> DollScreens.texts(screen).contains("共抓住" + caught + "次") && grid.getChildCount() > 1);

        List<String> texts = DollScreens.texts(screen);
        // The whole text list is the failure message, so a miss shows what the screen held.
        assertTrue(texts.toString(), texts.contains("TA的娃娃") && texts.contains("Lucky"));
        assertTrue(texts.toString(), texts.contains("Pink Rabbit") && texts.contains("Brown Bear"));
    }
}
