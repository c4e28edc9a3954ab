/*
 * Checks the catch record screen. StubState.winDoll records a fresh catch for user 10002 on room
 * 102, and the list is then waited on until a row shows that player's nickname, Lucky. That row
 * must show 刚刚 as its time. Clicking it must start MyDollActivity with the player's id and
 * nickname.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.main.DollsCatchRecordActivity;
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
public class DollsCatchRecordFragmentTest {

    /** The home screen's catch records: who caught dolls lately; a record opens that player's dolls. */
    @Test
    public void listsTheCatchesAndOpensAPlayersDolls() {
        DollScreens.signIn();
        // The catch is made just before the screen opens, which is why its row is expected to read
        // 刚刚.
        StubState.winDoll("10002", "102");
        Activity screen = Robolectric.buildActivity(DollsCatchRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DollsCatchRecordActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_catch_record);
        DollScreens.settle(() -> DollScreens.withText(list, "Lucky") != null);

        // withText finds the label, and its parent is taken as the row, so the time lookup and the
        // click act on the whole row and not on the nickname alone.
        View lucky = (View) DollScreens.withText(list, "Lucky").getParent();
        assertNotNull(DollScreens.withText(lucky, "刚刚"));
        DollScreens.click(lucky);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyDollActivity.class.getName(), next.getComponent().getClassName());
        // The id and nickname are both passed on, so the opened screen can name the player without
        // another lookup.
        assertEquals("10002", next.getStringExtra(MyDollActivity.USER_ID));
        assertEquals("Lucky", next.getStringExtra(MyDollActivity.USER_NICK));
    }
}
