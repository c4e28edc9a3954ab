/*
 * Reaches the nickname editor the way a user does: it clicks the edit row on MyInfoActivity and
 * builds MyNickActivity from the intent that click started. Each test signs in a fresh user whose
 * nick starts as Fresh and tries a bad nick through save. It then checks that a toast names the
 * problem, the screen stays open and the server's copy of the nick is unchanged.
 */
package com.talrera.module.myinfo.personalinfo;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.main.MyInfoActivity;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.util.JsonUtil;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The nickname rules, on the edit-nick screen as the my-info page's "edit nick" button opens it. */
@RunWith(StandInRunner.class)
public class MyNickActivityTest {

    private static MyNickActivity open() {
        MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        myInfo.findViewById(R.id.rl_edit_nike).performClick();
        Intent intent = shadowOf(myInfo).getNextStartedActivity();
        // The started intent is replayed rather than rebuilt, so any extras MyInfoActivity puts in
        // it reach the editor.
        return Robolectric.buildActivity(MyNickActivity.class, intent).setup().get();
    }

    private static void save(MyNickActivity page, String nick) {
        ((EditText) page.findViewById(R.id.et_name)).setText(nick);
        page.findViewById(R.id.bn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
    }

    @Test
    public void aNickWithASensitiveWordIsRefused() {
        String userId = SignedIn.freshUser().data.user_id;
        // Cached the way the home screen caches the server's sys/sensitiveWord answer.
        ACache.get(App.mContext).put("save_sensitive_world", JsonUtil.toJson("badword,cheat"));
        MyNickActivity page = open();
        // The nick contains the cached word cheat, so it is refused even though that word is only
        // part of the nick.
        save(page, "cheat master");
        assertEquals("昵称包含垃圾信息", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // StubState still holds the fresh user's starting nick, so no update reached the server.
        assertEquals("Fresh", StubState.user(userId).nick);
    }

    @Test
    public void aBlankNickIsRefused() {
        String userId = SignedIn.freshUser().data.user_id;
        MyNickActivity page = open();
        // Three spaces get the same toast as an empty nick, so whitespace alone counts as no nick.
        save(page, "   ");
        assertEquals(page.getString(R.string.please_input_nick), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals("Fresh", StubState.user(userId).nick);
    }
}
