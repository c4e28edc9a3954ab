/*
 * Tests MyInfoActivity in module.myinfo. It shows the signed-in account, opens a separate screen
 * for each row, and signs out to LoginActivity. It also checks that when the page is recreated
 * after the saved account copy in ACache has been removed, it hands over to login.
 */
package com.talrera.module.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.module.myinfo.feedback.FeedbackActivity;
import com.talrera.module.myinfo.personalinfo.PersonalInfoActivity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.util.ACache;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The account page (module.myinfo.MyInfoActivity, opened from MainActivity). */
@RunWith(StandInRunner.class)
public class MyInfoActivityTest {

    private static MyInfoActivity open() {
        return Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
    }

    @Test
    public void showsTheAccountAndEachRowOpensItsScreen() {
        SignedIn.user10001();
        MyInfoActivity page = open();
        TextView lebi = page.findViewById(R.id.tv_lebi);
        // Waiting on the coin balance marks when the account data has been drawn; the name and id
        // are then read without waiting.
        StandIns.waitFor(() -> "500".contentEquals(lebi.getText()));
        assertEquals("Tester", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID：10001", ((TextView) page.findViewById(R.id.tv_id)).getText().toString());

        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.rl_feedback, R.id.rl_about, R.id.rl_lebi, R.id.rl_message, R.id.rl_my_head,
                R.id.rl_myInvite, R.id.rl_inputInvite};
        Class<?>[] screens = {FeedbackActivity.class, AboutActivity.class, BuyCoinNewActivity.class, NoticeActivtiy.class,
                PersonalInfoActivity.class, InviteQRCodeActivity.class, InputInvitationCodeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // start caused by its own click.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void logoutGoesBackToTheLoginScreen() {
        SignedIn.freshUser();
        MyInfoActivity page = open();
        // Logout first opens a confirmation dialog; its right button confirms it.
        page.findViewById(R.id.tv_logOut).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right_btn).performClick();
        // Confirming clears the saved account copy under the key save_my_account_data.
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Recreated after its account's saved copy went away, the page hands over to the login screen. */
    @Test
    public void recreatedWithoutTheSavedAccountGoesToLogin() {
        SignedIn.user10001();
        ActivityController<MyInfoActivity> page = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup();
        // Only the cached copy is removed; recreate then runs onCreate again with it gone.
        ACache.get(App.mContext).remove("save_my_account_data");
        page.recreate();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
