/*
 * Checks the invite page. The code is shown one character per item, the reward texts and invited
 * friends' avatars come from StubState, and its buttons and share sheet are exercised. The share
 * sheet needs a share picture that is built after the first layout. Two tests therefore step the
 * main looper in 100 ms steps until a ShareDialog appears; one of them clicks share before the
 * layout has happened. click idles the looper after each press so the debouncer lets the next
 * press through.
 */
package com.talrera.module.inviteqrcode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.common.adapter.RecyclerAdapter;
import com.talrera.module.invitationcode.inputinvitationcode.InputInvitationCodeActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class InviteQRCodeActivityTest {

    private static InviteQRCodeActivity open() {
        // setup creates, starts, resumes and shows the page, so its first layout can happen.
        return Robolectric.buildActivity(InviteQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteQRCodeActivity.class)).setup().get();
    }

    private static Intent click(InviteQRCodeActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
        // Returns the activity the click started, or null when none was started.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void showsTheCodeTheRewardsAndTheInvitedFriends() {
        String me = SignedIn.freshUser().data.user_id;
        StubState.createUser(null, "Friend", "avatar/friend.png").invitedBy = me;
        InviteQRCodeActivity page = open();
        TextView count = page.findViewById(R.id.tv_invite_no);
        // "(1人)" shows that the one friend created above was counted.
        StandIns.waitFor(() -> "(1人)".contentEquals(count.getText()));
        RecyclerAdapter<?> code = (RecyclerAdapter<?>) ((RecyclerView) page.findViewById(R.id.rv_invite_code)).getAdapter();
        StandIns.waitFor(() -> code != null);
        // The items are Characters: the first three are I, N and V, and the total matches "INV"
        // plus the user id, so a five-digit id gives 8 items.
        assertEquals(Arrays.asList('I', 'N', 'V'), code.getData().subList(0, 3));
        assertEquals(("INV" + me).length(), code.getData().size());
        assertEquals("20乐币", ((TextView) page.findViewById(R.id.coin)).getText().toString());
        assertEquals("加赠1元充值券", ((TextView) page.findViewById(R.id.coupons)).getText().toString());
        RecyclerAdapter<?> friends = (RecyclerAdapter<?>) ((RecyclerView) page.findViewById(R.id.rv_invite)).getAdapter();
        // The friends adapter holds only avatar paths, one per invited friend.
        assertEquals(Arrays.asList("avatar/friend.png"), friends.getData());

        assertEquals(InvitedGuysActivity.class.getName(), click(page, R.id.see_friends).getComponent().getClassName());
        assertEquals(InputInvitationCodeActivity.class.getName(), click(page, R.id.bn_input_code).getComponent().getClassName());
        assertEquals(page.findViewById(R.id.bn_share), page.findViewById(R.id.invite_frame).focusSearch(View.FOCUS_DOWN));
        // Back finishes the page; the returned intent is ignored.
        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharingToWeChatSaysWeChatIsMissing() {
        SignedIn.freshUser();
        InviteQRCodeActivity page = open();
        // The share picture is built after the first layout; the page then opens the share sheet
        // itself.
        StandIns.waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, so delayed work such as building the
            // share picture can run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The WeChat friends entry; in the test environment this share fails and ends in the error
        // toast.
        sheet.findViewById(R.id.ll_wx_haoyou).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享出现错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingBeforeTheShareViewIsBuiltWaitsForIt() {
        SignedIn.freshUser();
        // Stopped short of visible(), so the views are not yet laid out when share is clicked.
        ActivityController<InviteQRCodeActivity> page = Robolectric.buildActivity(InviteQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteQRCodeActivity.class)).create().start().resume();
        page.get().findViewById(R.id.bn_share).performClick(); // not laid out yet: no share view
        // Making the page visible lets the first layout happen; the earlier click must still end
        // in the share sheet once the view is built.
        page.visible();
        StandIns.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() instanceof ShareDialog;
        });
    }
}
