/*
 * Tests MyInfoFragment inside the home screen's MyInfoActivity, with an account loaded from the
 * server. It checks the figures drawn in the header and that each panel opens its screen. It also
 * checks remote-control focus moves in the header, a redraw on a balance event, and logout ending
 * the server session. A VIP bought elsewhere shows up after PayHelper reads the account back. The
 * coupon count line serves as the sign that the server data has been drawn.
 */
package com.talrera.module.myinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandIns;
import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.app.MsgEvent;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coupon.CouponActivity;
import com.talrera.module.dolls.DollScreens;
import com.talrera.module.main.MyInfoActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.myinfo.act.ActCenterActivity;
import com.talrera.module.myinfo.personalinfo.MyNickActivity;
import com.talrera.module.notice.NoticeActivtiy;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.stub.server.StubState;
import com.talrera.util.ACache;
import com.talrera.util.PayHelper;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my info" page (MyInfoFragment in the home screen's MyInfoActivity). */
@RunWith(StandInRunner.class)
public class MyInfoFragmentTest {

    private static MyInfoActivity open() {
        return Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
    }

    private static String text(MyInfoActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountFromTheServerAndEachPanelOpensItsScreen() {
        SignedIn.user10001();
        MyInfoActivity host = open();
        // The coupon text is the last thing drawn from the server reply, so it serves as the wait;
        // the asserts after it read without waiting.
        StandIns.waitFor(() -> text(host, R.id.tv_coupon_count).contains("优惠券可用"));
        assertEquals("Tester", text(host, R.id.tv_name));
        assertEquals("ID：10001", text(host, R.id.tv_id));
        assertEquals("1优惠券可用", text(host, R.id.tv_coupon_count));
        assertEquals("500乐币", text(host, R.id.tv_lebi));
        // VIP until 2030-01-01 (the server sends seconds).
        assertEquals("有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1893456000000L)), text(host, R.id.tv_vip_time));

        // panels and screens are parallel arrays: each panel must open the screen at the same
        // index.
        int[] panels = {R.id.cl_act_layout, R.id.cl_vip_layout, R.id.cl_lebi_layout, R.id.cl_discount_layout,
                R.id.cl_help_layout, R.id.cl_message_layout};
        Class<?>[] screens = {ActCenterActivity.class, NewVipActivity.class, BuyCoinNewActivity.class,
                CouponActivity.class, WebViewActivity.class, NoticeActivtiy.class};
        for (int i = 0; i < panels.length; i++) {
            host.findViewById(panels[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the click debouncer opens again
            // Taking the Intent also removes it, so the next pass cannot see an earlier start.
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /** With the remote: the header's second focus (down to the cards, up again) shows 修改昵称 and 退出登录, right and up reach them. */
    @Test
    public void theHeaderFocusedAgainOffersNickAndLogout() {
        SignedIn.user10001();
        MyInfoActivity host = open();
        Window w = host.getWindow();
        StandIns.waitFor(() -> text(host, R.id.tv_coupon_count).contains("优惠券可用"));
        // After loading, the header holds focus first.
        assertEquals(R.id.cl_head_name, DollScreens.focusId(w));
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down only has to move focus off the header; the card that receives it is not checked.
        assertTrue(DollScreens.focusId(w) != R.id.cl_head_name);
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.cl_head_name, DollScreens.focusId(w));
        // Coming back up to the header must reveal the nickname row.
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_edit_nike).getVisibility());
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.rl_exit_login, DollScreens.focusId(w));
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.rl_edit_nike, DollScreens.focusId(w));
        // Center activates the focused nickname row.
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(MyNickActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBalanceChangeEventRedrawsTheCoins() {
        SignedIn.user10001();
        MyInfoActivity host = open();
        StandIns.waitFor(() -> text(host, R.id.tv_lebi).equals("500乐币"));
        // Only the in-memory account changes; the event makes the fragment redraw from it.
        App.myAccount.data.amount = "620";
        EventBus.getDefault().post(MsgEvent.obtain(2004));
        // The assertion follows the post with no wait, so the redraw has to happen during the post
        // itself.
        assertEquals("620乐币", text(host, R.id.tv_lebi));
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        String userId = SignedIn.freshUser().data.user_id;
        MyInfoActivity host = open();
        // Here the logout row is clicked without idling first.
        host.findViewById(R.id.rl_exit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's right button is the confirming one.
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.tv_right_btn)).getText().toString());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("已注销帐号", ShadowToast.getTextOfLatestToast());
        assertNull(ACache.get(App.mContext).getAsString("save_my_account_data"));
        // Logging out also closes the host screen.
        assertTrue(host.isFinishing());
        // Ending the session on the server happens asynchronously, unlike the local clearing
        // checked above.
        StandIns.waitFor(() -> !StubState.isLoggedIn(userId));
        assertFalse(StubState.isLoggedIn(userId));
    }

    /** A VIP bought on a web page: the account read back from the server (PayHelper) redraws the VIP line. */
    @Test
    public void aVipBoughtOnTheWebShowsItsExpiry() {
        String userId = SignedIn.freshUser().data.user_id;
        MyInfoActivity host = open();
        StandIns.waitFor(() -> text(host, R.id.tv_coupon_count).contains("优惠券可用"));
        // Before the purchase, the VIP line offers to open a membership instead of showing an
        // expiry.
        assertEquals("开通会员", text(host, R.id.tv_vip_time));
        // Only the server side changes; the page learns of it through the order query that
        // follows.
        StubState.user(userId).vipLevel = 1;
        PayHelper.queryOrder("vip");
        StandIns.waitFor(() -> text(host, R.id.tv_vip_time).startsWith("有效期至"));
    }
}
