/*
 * Follows the new-address path from the address list. Clicking rl_new_address on
 * OrderAddrManagementActivity, opened with enter 3002, starts AddressQRorEdtActivity. Its bn_edit
 * starts EditAddrActivity for a result, with TYPE set to REQUEST_NEW. When an OK result is fed
 * back, the choice screen must finish and return OK itself.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AddressQRorEdtActivityTest {

    /** "Fill in on the TV" opens the edit screen for a new address, and its saving answers the address list. */
    @Test
    public void fillingInOnTheTvOpensTheEditScreen() {
        DollScreens.signIn();
        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAddrManagementActivity.class).putExtra("enter", 3002)).setup().get();
        DollScreens.click(addresses.findViewById(R.id.rl_new_address));
        // The intent the address list started builds the choice screen, so it gets the same extras
        // as in the app.
        Activity choice = Robolectric.buildActivity(AddressQRorEdtActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();

        DollScreens.click(choice.findViewById(R.id.bn_edit));
        ShadowActivity.IntentForResult edit = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(EditAddrActivity.class.getName(), edit.intent.getComponent().getClassName());
        // -1 is only the default for a missing TYPE, so a missing extra fails the assert instead
        // of matching.
        assertEquals(OrderAddrManagementActivity.REQUEST_NEW, edit.intent.getIntExtra(EditAddrActivity.TYPE, -1));

        // receiveResult delivers the edit screen's OK result as if that screen had returned. The
        // asserts then check that the choice screen closes and passes OK on to the list.
        shadowOf(choice).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
    }
}
