/*
 * Signs in, wins a doll on one machine and then loses a round on another, so the record list has
 * one win and one loss. The test reaches the record screen through the doll screen's record
 * button. It checks that the newest round, the loss, comes first, and that clicking it starts
 * AppealActivity with that round's record id.
 */
package com.talrera.module.customerService;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.StandInRunner;
import com.talrera.module.appeal.AppealActivity;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.main.MyDollActivity;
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
public class DollsRecordActivityTest {

    /** The caught dolls' "catch records": the user's rounds, newest first; a lost round leads to an appeal. */
    @Test
    public void listsTheRoundsAndAppealsALostOne() {
        DollScreens.signIn();
        // The win comes before the loss, so with newest first the lost round is row 0 and the win
        // is row 1.
        StubState.winDoll("10001", "201");
        String lost = StubState.loseRound("10001", "101");
        Activity dolls = Robolectric.buildActivity(MyDollActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDollActivity.class)).setup().get();
        DollScreens.click(dolls.findViewById(R.id.btn_record));
        // Builds the record screen from the very intent the record button started.
        Activity screen = Robolectric.buildActivity(DollsRecordActivity.class, shadowOf(dolls).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        // Waits for at least two rows, the win and the loss.
        DollScreens.settle(() -> list.getChildCount() > 1);

        assertTrue(DollScreens.texts(screen).contains("抓取记录"));
        List<String> first = DollScreens.texts(list.getChildAt(0));
        List<String> second = DollScreens.texts(list.getChildAt(1));
        assertTrue(first.toString(), first.contains("Brown Bear") && first.contains("未抓中"));
        assertTrue(second.toString(), second.contains("Pink Rabbit") && second.contains("成功抓中"));

        DollScreens.click(list.getChildAt(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppealActivity.class.getName(), next.getComponent().getClassName());
        // The appeal intent carries the record id that loseRound returned.
        assertEquals(lost, next.getStringExtra("gameRecordId"));
    }
}
