/*
 * Walks from sign-in through the user's own doll grid and that doll's details to the expired-dolls
 * screen, building each screen from the intent the previous one started. It then waits for the
 * list to fill and checks the texts it shows. Each buildActivity must come after the click that
 * queued its intent, because getNextStartedActivity takes that intent off the queue and gives null
 * when nothing was started.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.myinfo.userdolls.WawaDetailsTVActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class ExpiredDollsActivityTest {

    /** An expired doll's query (from its details) lists it as expired with the reason. */
    @Test
    public void listsTheExpiredDoll() {
        DollScreens.signIn();
        Activity grid = DollScreens.clickOwnDoll("9006");
        // The details screen is built from the intent the grid click queued, so it gets the same
        // extras a real launch would carry.
        Activity details = Robolectric.buildActivity(WawaDetailsTVActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        DollScreens.click(details.findViewById(R.id.ll_query));

        // The query click on the details screen queued this intent; building from it passes that
        // doll on to the expired list.
        Activity screen = Robolectric.buildActivity(ExpiredDollsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_dolls);
        // The list may fill after setup, so settle waits until at least one row is attached before
        // any text is read.
        DollScreens.settle(() -> list.getChildCount() > 0);
        List<String> texts = DollScreens.texts(screen);
        // Passing the collected texts as the message prints every visible string when the check
        // fails.
        assertTrue(texts.toString(), texts.contains("娃娃超过15天未提交发货，已过期，无法再发货"));
        assertTrue(texts.toString(), texts.contains("Pink Rabbit") && texts.contains("已过期"));
    }
}
