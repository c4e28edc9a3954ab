/*
 * Checks that the first room a user opens sends them to the operating guide before entering the
 * room. The room activity is set up with room info, its next started intent is read and used to
 * build the guide activity, and the room must not show a balance until the guide is done. Back
 * must not close the guide, four clicks on its image must finish it and clear the user's
 * show-guide preference, and only then does the room enter. Both activities are torn down in
 * finally so a failed assertion leaves no room open.
 */
package com.talrera.module.wawajiLive;

import android.content.Intent;

import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.util.SPUtils;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.talrera.module.wawajiLive.LiveRoom.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's first room shows the operating guide; the room enters once its last page is passed. */
@RunWith(StandInRunner.class)
public class WawaRoomGuideActivityTest {

    @Test
    public void theGuideComesFirstThenTheRoom() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaWaLiveRoomActivity.class).putExtra("info", room("1", "101"));
        ActivityController<WaWaLiveRoomActivity> room = Robolectric.buildActivity(WaWaLiveRoomActivity.class, intent).setup();
        // The room opens the guide instead of entering, so its first started intent must target
        // the guide activity.
        Intent next = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(WawaRoomGuideActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WawaRoomGuideActivity> guide = Robolectric.buildActivity(WawaRoomGuideActivity.class, next).setup();
        try {
            StandIns.waitFor(() -> true);
            // The balance label only gets its prefix once the room has entered, so its absence
            // shows the room is still waiting.
            assertFalse(text(room.get(), R.id.tv_yue).startsWith("余额")); // not entered yet
            guide.get().onBackPressed();
            // Back is ignored while the guide is showing, so the user can only leave it through
            // its pages.
            assertFalse(guide.get().isFinishing());
            // Four clicks, one for each page of the guide; the last one finishes it.
            for (int page = 1; page <= 4; page++) guide.get().findViewById(R.id.iv_guide).performClick();
            assertTrue(guide.get().isFinishing());
            // The preference key joins the user id and the guide flag name, with true as the
            // default; after the guide it must read false, so the guide is not shown again.
            assertFalse((Boolean) SPUtils.get(App.mContext, "10001is_show_guide", true));

            StandIns.waitFor(() -> text(room.get(), R.id.tv_yue).startsWith("余额"));
        } finally {
            guide.pause().stop().destroy();
            close(room);
        }
    }
}
