/*
 * Tests the QR-code path of the address choice screen. It signs in through DollScreens and opens
 * AddressQRorEdtActivity with type 0. It clicks the QR button and waits for the dialog that holds
 * the QR image, then checks that an image was set. Last, it dismisses the dialog and waits for the
 * choice screen to finish with RESULT_OK.
 */
package com.talrera.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.dolls.dollsorder.AddressQRorEdtActivity;
import com.talrera.module.dolls.dollsorder.EditAddrActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class AddressQRcodeDialogTest {

    /** "Fill in on the phone" shows the address page's QR code; closing it lets the address list reload. */
    @Test
    public void showsTheQrCodeAndClosesTheChoice() {
        DollScreens.signIn();
        Activity choice = Robolectric.buildActivity(AddressQRorEdtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressQRorEdtActivity.class).putExtra(EditAddrActivity.TYPE, 0)).setup().get();

        DollScreens.click(choice.findViewById(R.id.bn_qrcode));
        // dialogWith finds a shown dialog by a view id it contains, and settle repeats until that
        // dialog exists.
        DollScreens.settle(() -> DollScreens.dialogWith(R.id.iv_address_qrcode) != null);
        Dialog dialog = DollScreens.dialogWith(R.id.iv_address_qrcode);
        // A drawable shows the code image was set, not just that the empty view is there.
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_address_qrcode)).getDrawable());

        dialog.dismiss();
        // The screen finishes after the dismissal is handled, not within dismiss(), so the test
        // waits for isFinishing.
        DollScreens.settle(choice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
    }
}
