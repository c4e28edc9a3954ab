/*
 * Exercises the invitation-code page against StubState: a new user entering another user's code,
 * the refusals for an unknown code and for the user's own code, and the page an old account sees.
 * open waits for the loading dialog to close, because the input area is shown or hidden only after
 * the server answers. submit types a code, clicks commit and idles the main looper, so the next
 * click is not swallowed by the debouncer.
 */
package com.talrera.module.invitationcode.inputinvitationcode;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class InputInvitationCodeActivityTest {

    /** Opened as the account page opens it, once the server has said whether a code was entered. */
    private static InputInvitationCodeActivity open() {
        InputInvitationCodeActivity page = Robolectric.buildActivity(InputInvitationCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InputInvitationCodeActivity.class)).setup().get();
        // getLatestDialog has to be the loading dialog the page shows on start; if no dialog had
        // been shown, the call on null would throw.
        StandIns.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loading spinner
        return page;
    }

    private static void submit(InputInvitationCodeActivity page, String code) {
        ((EditText) page.findViewById(R.id.et_input_invitation_code)).setText(code);
        page.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
    }

    @Test
    public void aNewUsersCodeLinksThemToTheInviter() {
        // The inviter exists only in StubState; its inviteCode is what the new user types.
        StubState.User inviter = StubState.createUser(null, "Inviter", null);
        String userId = SignedIn.freshUser().data.user_id;
        InputInvitationCodeActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_input_bg).getVisibility());
        submit(page, inviter.inviteCode);
        // Success is awaited through the invite-friend panel becoming visible; the toast and the
        // hidden input come from the same answer.
        StandIns.waitFor(() -> page.findViewById(R.id.ll_invite_friend).getVisibility() == View.VISIBLE);
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.rl_input_bg).getVisibility());
        // On the server side, the new user is now linked to the inviter's id.
        assertEquals(inviter.id, StubState.user(userId).invitedBy);

        page.findViewById(R.id.tv_invite_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InviteQRCodeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAndOwnCodesAreRefused() {
        String userId = SignedIn.freshUser().data.user_id;
        InputInvitationCodeActivity page = open();
        submit(page, "NOPE");
        StandIns.waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A user's own code is "INV" followed by their id, the form the invite page also shows, so
        // this is the code that must be refused.
        submit(page, "INV" + userId);
        StandIns.waitFor(() -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the input stays visible and invitedBy stays null.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_input_bg).getVisibility());
        assertNull(StubState.user(userId).invitedBy);
    }

    @Test
    public void anAccountOlderThanADayCannotEnterACode() {
        // User 10001 was registered long ago, so the server reports the code as expired.
        SignedIn.user10001(); // registered long ago
        InputInvitationCodeActivity page = open();
        // The input area is hidden and only the tip text explains why.
        assertEquals(View.GONE, page.findViewById(R.id.rl_input_bg).getVisibility());
        assertEquals("邀请码已过期", ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());
    }
}
