/*
 * Tests EditAddrActivity, reached through the address list's "fill in on the TV" path that
 * editScreen builds. The tests add an address with its region from the city picker, move through
 * the form by remote keys, and update the first stored address. They also cover a server refusal
 * for an address deleted meanwhile and the screen's own checks on phone and region. Saved results
 * are read back from StubState's addresses for user 10001.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.module.app.App;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class EditAddrActivityTest {

    /** The edit screen as "fill in on the TV" opens it, for a new address (row -1) or for a row of the address list. */
    private static Activity editScreen(int row) {
        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAddrManagementActivity.class).putExtra("enter", 3002)).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_addr);
        // The list is waited on even for a new address, because its rows load only after setup.
        DollScreens.settle(() -> list.getChildCount() > 0);
        // A row of -1 clicks the new-address entry. Any other row clicks that row's btn_edit, so
        // the edit screen is given that address.
        DollScreens.click(row < 0 ? addresses.findViewById(R.id.rl_new_address) : list.getChildAt(row).findViewById(R.id.btn_edit));
        Activity choice = Robolectric.buildActivity(AddressQRorEdtActivity.class, shadowOf(addresses).getNextStartedActivity()).setup().get();
        DollScreens.click(choice.findViewById(R.id.bn_edit));
        // The intent the choice screen started builds the edit screen, so it carries the extras
        // the app would pass.
        return Robolectric.buildActivity(EditAddrActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
    }

    /**
     * Only the three text fields are set here; the region can only come from the picker.
     */
    private static void fill(Activity screen, String name, String phone, String addr) {
        ((EditText) screen.findViewById(R.id.et_consignee)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_addr)).setText(addr);
    }

    /** A new address with its region from the city picker is stored for the user. */
    @Test
    public void addsAnAddressWithTheRegionPicked() {
        DollScreens.signIn();
        // A new address is appended, so once saved it sits at index before.
        int before = StubState.addresses("10001").size();
        Activity screen = editScreen(-1);
        fill(screen, "张三", "13900000002", "2 New Street");
        DollScreens.click(screen.findViewById(R.id.ll_address));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker without moving it keeps its first entries, which the region text
        // joins as 北京市北京市东城区.
        DollScreens.click(DollScreens.withText(picker.getWindow().getDecorView(), "确定"));
        assertEquals("北京市北京市东城区", ((TextView) screen.findViewById(R.id.tv_select_addr)).getText().toString());

        DollScreens.click(screen.findViewById(R.id.btn_commit));
        DollScreens.settle(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(before + 1, StubState.addresses("10001").size());
        Map<String, String> added = StubState.addresses("10001").get(before);
        assertEquals("张三", added.get("toname"));
        assertEquals("13900000002", added.get("phone"));
        // Of the region, only area is checked, holding the picked district.
        assertEquals("东城区", added.get("area"));
        assertEquals("2 New Street", added.get("addr"));
    }

    /** With the remote, field by field: down goes through the form in its order, the region comes from the picker, an empty detail is refused, then it is saved. */
    @Test
    public void theRemoteFillsTheFormFieldByField() {
        DollScreens.signIn();
        int before = StubState.addresses("10001").size();
        Activity screen = editScreen(-1);
        Window form = screen.getWindow();
        // The consignee field has focus when the form opens, so typing starts there.
        assertEquals(R.id.et_consignee, DollScreens.focusId(form));
        ((EditText) form.getDecorView().findFocus()).append("张三");
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.et_phone, DollScreens.focusId(form));
        ((EditText) form.getDecorView().findFocus()).append("13900000002");
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the phone field lands on the region row, not on a text field.
        assertEquals(R.id.ll_address, DollScreens.focusId(form));
        // Center on the region row opens the picker, which is confirmed with 确定 as in the click
        // path.
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_CENTER);
        DollScreens.click(DollScreens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.et_addr, DollScreens.focusId(form));
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.btn_commit, DollScreens.focusId(form));
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_CENTER);
        // With the street left empty, commit is refused with this toast and the form stays open.
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        // Up from commit moves focus back to the street field, where the text is appended.
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_UP);
        ((EditText) form.getDecorView().findFocus()).append("2 New Street");
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_DOWN);
        DollScreens.press(form, KeyEvent.KEYCODE_DPAD_CENTER);
        DollScreens.settle(screen::isFinishing);
        // The saved address is appended at index before, and its street is the text typed by
        // remote.
        assertEquals("2 New Street", StubState.addresses("10001").get(before).get("addr"));
    }

    /** The data set's address edited from the list: its name passes the screen's check, it keeps its region and takes the new phone. */
    @Test
    public void updatesTheGivenAddress() {
        DollScreens.signIn();
        // Index 0 of the stored addresses is the address that row 0 of the list edits.
        Map<String, String> stored = StubState.addresses("10001").get(0);
        Activity screen = editScreen(0);
        // The form is filled in from the stored address, so its name is already there.
        assertEquals(stored.get("toname"), ((TextView) screen.findViewById(R.id.et_consignee)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000003");

        DollScreens.click(screen.findViewById(R.id.btn_commit));
        DollScreens.settle(screen::isFinishing);

        Map<String, String> updated = StubState.addresses("10001").get(0);
        assertEquals(stored.get("toname"), updated.get("toname"));
        assertEquals("13900000003", updated.get("phone"));
        assertEquals(stored.get("area"), updated.get("area"));
        // Only the phone changed, so the region and the street must come back unchanged.
        assertEquals(stored.get("addr"), updated.get("addr"));
    }

    /** An address removed meanwhile on another device: the server refuses the update, and the screen stays open with its message. */
    @Test
    public void anUpdateTheServerRefusesIsNotReportedAsSaved() throws Exception {
        DollScreens.signIn();
        // An extra address is added before the screen opens. The address at index 0, the one row 0
        // edits, is then deleted on the server, so the commit targets an id the server no longer
        // has.
        App.retrofit.create(IEditAddrModel.class).requestAddUserAddress("10001", "13900000004", "4 Spare Street", "李四", "北京市", "北京市", "东城区", 0).execute();
        Activity screen = editScreen(0);
        App.retrofit.create(IEditAddrModel.class).requestDelUserAddress(StubState.addresses("10001").get(0).get("id")).execute();

        DollScreens.click(screen.findViewById(R.id.btn_commit));
        DollScreens.settle(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));

        // The refused update leaves the screen open, with no result reported as saved.
        assertFalse(screen.isFinishing());
    }

    /** A phone number of the wrong form, or no region picked, is refused on the screen; nothing is sent. */
    @Test
    public void refusesAWrongPhoneNumberOrNoRegion() {
        DollScreens.signIn();
        int before = StubState.addresses("10001").size();
        Activity screen = editScreen(-1);
        // 12345 has five digits, so the phone check refuses it before anything is sent.
        fill(screen, "张三", "12345", "2 New Street");

        DollScreens.click(screen.findViewById(R.id.btn_commit));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        fill(screen, "张三", "13900000002", "2 New Street");
        // The phone is valid now but no region was picked. The first commit also had no region yet
        // showed the phone message, so the phone is checked first.
        DollScreens.click(screen.findViewById(R.id.btn_commit));
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The count is unchanged, so neither refused commit reached the server.
        assertEquals(before, StubState.addresses("10001").size());
    }
}
