/*
 * Tests that the agreement link on the login screen opens UserAgreementActivity, with the right
 * title and the agreement text on screen.
 */
package com.talrera.module.myinfo.about;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.module.main.LoginActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void loginScreensAgreementLinkShowsTheAgreement() {
        // These permissions are granted before LoginActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_xieyi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        // The title is read as the second child of the title bar.
        TextView title = (TextView) ((ViewGroup) agreement.findViewById(R.id.titleBar)).getChildAt(1);
        assertEquals("用户协议", title.getText().toString());
        ArrayList<View> text = new ArrayList<>();
        // The search covers the whole view tree and matches views whose text contains the phrase,
        // ignoring case; exactly one view may contain it.
        agreement.getWindow().getDecorView().findViewsWithText(text, "充值后不予退款", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
    }
}
