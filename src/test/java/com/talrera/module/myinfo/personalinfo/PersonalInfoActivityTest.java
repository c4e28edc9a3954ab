/*
 * Exercises the personal info screen: what it shows for user 10001, and two edits that leave the
 * screen and come back through an activity result. Each flow clicks a row, takes the intent
 * started for a result and builds the next activity from it. It then hands that activity's result
 * code and intent back with receiveResult, which is how the screen learns of a new nick or a
 * cropped picture. The avatar test installs ShadowFileImageDecoder so the picked file can be
 * decoded, and waits on StubState for the upload to land.
 */
package com.talrera.module.myinfo.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.dolls.dollsorder.OrderAddrManagementActivity;
import com.talrera.stub.server.StubState;
import com.talrera.util.image.CropImage;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class PersonalInfoActivityTest {

    private static PersonalInfoActivity open() {
        return Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup().get();
    }

    /**
     * Gives back the intent of the activity the click started for a result, so the caller can
     * build that activity and later answer the same request with receiveResult.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void showsTheNickAndTheMaskedPhoneAndOpensTheAddresses() {
        SignedIn.user10001();
        PersonalInfoActivity page = open();
        assertEquals("Tester", ((TextView) page.findViewById(R.id.tv_nick)).getText().toString());
        // The bound phone is shown masked: 138****0001 keeps the first three and the last four
        // digits.
        assertEquals("138****0001", ((TextView) page.findViewById(R.id.tv_bind)).getText().toString());
        assertEquals("修改手机", ((TextView) page.findViewById(R.id.tv_alter)).getText().toString());

        page.findViewById(R.id.rl_address).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent addresses = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderAddrManagementActivity.class.getName(), addresses.getComponent().getClassName());
        // Reading with a default of 0 means a missing enter extra fails this check.
        assertEquals(3002, addresses.getIntExtra("enter", 0));
    }

    @Test
    public void changesTheNickOnTheServer() {
        String userId = SignedIn.freshUser().data.user_id;
        PersonalInfoActivity page = open();
        Intent toNick = click(page, R.id.rl_nick);
        MyNickActivity nick = Robolectric.buildActivity(MyNickActivity.class, toNick).setup().get();
        EditText name = nick.findViewById(R.id.et_name);
        // The editor opens prefilled with the current nick, Fresh, before it is replaced.
        assertEquals("Fresh", name.getText().toString());
        name.setText("Claw King");
        nick.findViewById(R.id.bn_save).performClick();
        StandIns.waitFor(nick::isFinishing);
        // Both the server's record and the in-memory App.myAccount must hold the new nick, so the
        // local account is updated after the server accepts.
        assertEquals("Claw King", StubState.user(userId).nick);
        assertEquals("Claw King", App.myAccount.data.nick);

        // Delivers the editor's own result code and intent back to the page, as the framework
        // would on return; the label check below depends on it.
        shadowOf(page).receiveResult(toNick, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Claw King", ((TextView) page.findViewById(R.id.tv_nick)).getText().toString());
    }

    /**
     * Robolectric's image decoder lacks SDK 35's nCreate(FileDescriptor, long, boolean, Source), which
     * ImageView.setImageURI reaches for a file; this reads the file through the stream form it has.
     */
    @Implements(ImageDecoder.class)
    public static class ShadowFileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source src) throws IOException {
            // The length argument goes unused; the descriptor is read as a stream from its current
            // position, and a fresh 8192-byte array is passed to the stream form.
            return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    @Test
    @Config(shadows = ShadowFileImageDecoder.class)
    public void uploadsTheCroppedPictureAsTheNewAvatar() throws Exception {
        String userId = SignedIn.freshUser().data.user_id;
        PersonalInfoActivity page = open();
        Intent pick = click(page, R.id.rl_avatar);
        // The avatar row opens a chooser rather than one particular picker app.
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        // A real 40 by 30 PNG is written to the app cache, so the crop step has actual image data
        // to decode.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the chooser as if the user had picked that file; in response the page starts
        // CropImage for a result.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CropImage.class.getName(), toCrop.getComponent().getClassName());

        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop).setup().get();
        // CropImage has already set an OK result right after setup, with no user input.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent's action carries the path of the cropped file, and that file must not
        // be empty.
        assertTrue(new File(shadowOf(crop).getResultIntent().getAction()).length() > 0);
        // Hands the crop result back to the page, which then uploads the picture.
        shadowOf(page).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Uploaded avatars are stored under an upload/ path, so the prefix shows the upload
        // reached the server.
        StandIns.waitFor(() -> StubState.user(userId).avatar.startsWith("upload/"));
        StandIns.waitFor(() -> "更换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The local account ends with the same avatar path the server stored.
        assertEquals(StubState.user(userId).avatar, App.myAccount.data.avatar);
    }
}
