/*
 * Covers the settings screen: its two sound switches, the about row and logging out. The switch
 * test opens two instances in one test, so the second must read back what the first stored. The
 * logout test confirms the dialog and checks three things: the cached account is cleared,
 * LoginActivity is started through the application, and the server drops the session.
 */
package com.talrera.module.myinfo.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.main.LoginActivity;
import com.talrera.module.myinfo.about.AboutActivity;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
    }

    @Test
    public void switchesStartOnAndKeepTheUsersChoice() {
        SignedIn.freshUser();
        SettingsActivity first = open();
        Switch music = first.findViewById(R.id.swi_back_music);
        assertTrue(music.isChecked());
        assertTrue(((Switch) first.findViewById(R.id.swi_sound)).isChecked());
        // Music is turned off on the first instance; sound is left untouched and must stay on.
        music.setChecked(false);

        // A new instance rather than a recreate, so the choice must have been stored outside the
        // activity.
        SettingsActivity again = open();
        assertFalse(((Switch) again.findViewById(R.id.swi_back_music)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.swi_sound)).isChecked());
    }

    @Test
    public void aboutRowOpensAbout() {
        SignedIn.user10001();
        SettingsActivity settings = open();
        settings.findViewById(R.id.rl_about).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndGoesToLogin() {
        String userId = SignedIn.freshUser().data.user_id;
        SettingsActivity settings = open();
        settings.findViewById(R.id.tv_logOut).performClick();
        // Idles the main looper so the confirm dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the dialog's right-hand button; every check below follows from this click.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The server-side logout can finish after the local clearing, so it is polled for.
        StandIns.waitFor(() -> !StubState.isLoggedIn(userId));
    }
}
