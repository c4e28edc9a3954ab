/*
 * Drives the address screen in four ways: picking an address for an order and handing it back,
 * moving focus with D-pad keys, opening the new-address choice, and reloading after the only
 * address was deleted. The screen and the assertions both read the addresses from StubState, so
 * row counts are compared against it rather than against fixed numbers. Results go back by hand
 * through receiveResult, because Robolectric does not deliver them between activities that were
 * built separately.
 */
package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.module.account.Account;
import com.talrera.module.app.App;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInRunner.class)
public class OrderAddrManagementActivityTest {

    /** The order screen's address row: the user's addresses are listed, and the one picked goes back onto the order. */
    @Test
    public void anAddressPickedGoesBackToTheOrder() {
        // The doll is won for "10001", the same user whose stored addresses the list is compared
        // against below.
        StubState.winDoll("10001", "101");
        DollScreens.signIn();
        Activity order = DollScreens.openOrderScreen();
        DollScreens.click(order.findViewById(R.id.rl_receive_info));
        Intent pick = shadowOf(order).getNextStartedActivity();
        // The order screen launches the picker with enter 3001; the default 0 makes a missing
        // extra fail this check.
        assertEquals(3001, pick.getIntExtra("enter", 0));

        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class, pick).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_addr);
        List<Map<String, String>> stored = StubState.addresses("10001");
        // The wait ends only when every stored address has a row; with an empty store it would end
        // at once and stored.get(size - 1) below would throw.
        DollScreens.settle(() -> list.getChildCount() == stored.size());
        Map<String, String> last = stored.get(stored.size() - 1);
        List<String> texts = DollScreens.texts(addresses);
        assertTrue(texts.toString(), texts.contains(last.get("toname")) && texts.contains(last.get("addr")));

        // Child index and stored index line up here only because all rows are attached, as the
        // wait above made sure.
        DollScreens.click(list.getChildAt(stored.size() - 1).findViewById(R.id.rl_item_root));
        ShadowActivity shadow = shadowOf(addresses);
        // Picking finishes the screen with RESULT_OK at once; the order screen changes only when
        // that result is handed to it below.
        assertTrue(addresses.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Hands the picker's result intent to the order screen under the original request intent,
        // so its onActivityResult fills in phone and name.
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadow.getResultIntent());
        assertEquals(last.get("phone"), ((TextView) order.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals(last.get("toname"), ((TextView) order.findViewById(R.id.tv_real_name)).getText().toString());
    }

    /** With the remote: the focus starts on 新增收货地址, down goes to the first address, right to its 编辑, and back up enter adds an address. */
    @Test
    public void theRemoteReachesNewAddressAndEdit() {
        DollScreens.signIn();
        // Launched directly with the ENTER_INFO extra instead of the value the order screen sends.
        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAddrManagementActivity.class)
                        .putExtra("enter", OrderAddrManagementActivity.ENTER_INFO)).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_addr);
        DollScreens.settle(() -> list.getChildCount() > 0);
        Window w = addresses.getWindow();
        // Before any key is pressed, first focus is on the new-address row.
        assertEquals(R.id.rl_new_address, DollScreens.focusId(w));
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(R.id.rl_item_root, DollScreens.focusId(w));
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.btn_edit, DollScreens.focusId(w));
        // Up from 编辑 goes straight back to the new-address row above the list.
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.rl_new_address, DollScreens.focusId(w));
        DollScreens.press(w, KeyEvent.KEYCODE_DPAD_CENTER);
        // Center on that row starts the next screen for a result with REQUEST_NEW. A result for
        // this request is what triggers the reload checked in the last test.
        assertEquals(OrderAddrManagementActivity.REQUEST_NEW, shadowOf(addresses).getNextStartedActivityForResult().requestCode);
    }

    /** "New address" opens the choice of filling it in on the phone or on the TV. */
    @Test
    public void newAddressOffersPhoneOrTv() {
        DollScreens.signIn();
        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAddrManagementActivity.class)
                        .putExtra("enter", OrderAddrManagementActivity.ENTER_INFO)).setup().get();
        DollScreens.click(addresses.findViewById(R.id.rl_new_address));
        ShadowActivity.IntentForResult next = shadowOf(addresses).getNextStartedActivityForResult();
        // The choice screen is started for a result, so the address screen can react when it
        // closes.
        assertEquals(AddressQRorEdtActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(OrderAddrManagementActivity.REQUEST_NEW, next.requestCode);
    }

    /** The only address removed meanwhile (as from the phone): the reload on coming back leaves no row. */
    @Test
    public void aReloadWithNoAddressLeftEmptiesTheList() throws Exception {
        // A fresh user is used so the single address added below is the only row the list can
        // show.
        Account me = SignedIn.freshUser();
        IEditAddrModel model = App.retrofit.create(IEditAddrModel.class);
        // The address is added through the app's own Retrofit interface before the screen opens,
        // so the first load already includes it.
        model.requestAddUserAddress(me.data.user_id, "13900000008", "5 Plain Street", "Fresh", "Beijing", "Beijing", "Haidian", 1).execute();
        Activity addresses = Robolectric.buildActivity(OrderAddrManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderAddrManagementActivity.class)
                        .putExtra("enter", OrderAddrManagementActivity.ENTER_INFO)).setup().get();
        RecyclerView list = addresses.findViewById(R.id.rv_addr);
        DollScreens.settle(() -> list.getChildCount() == 1);

        // Deleted outside the screen, as if from the phone; the screen keeps showing its one row
        // until it reloads.
        model.requestDelUserAddress(StubState.addresses(me.data.user_id).get(0).get("id")).execute();
        DollScreens.click(addresses.findViewById(R.id.rl_new_address));
        // Returning RESULT_OK with no data for the started screen makes the page reload; the null
        // intent is a result that carries no address.
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The reload finds nothing, so the list has to drop to zero rows rather than keep the old
        // one.
        DollScreens.settle(() -> list.getChildCount() == 0);
    }
}
