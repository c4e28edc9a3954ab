/*
 * Tests ShowBoxBuyDialog for machine 101, hosted on a BillsActivity. open() is public and static,
 * so other tests can open the dialog the same way. It counts the dialog ready once its list has
 * its single item and it shows the user's coin balance from the server. Choosing the item creates
 * an unpaid miPay order on a Xiaomi TV, or starts PaymentActivity with an OccupyRechargeEntity on
 * another channel. Closing posts GiveUpKeep. channel() restores the static App.downLoadUrl after
 * each test.
 */
package com.talrera.module.coin.buycoin;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.EventTypes;
import com.talrera.module.app.App;
import com.talrera.module.payment.OccupyRechargeEntity;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hold-machine charge dialog a live room opens when the hold time of machine 101 runs out. */
@RunWith(StandInRunner.class)
public class ShowBoxBuyDialogTest {

    private BillsActivity host; // any screen of the app: the live room hosts it in the app
    private ShowBoxBuyDialog dialog;
    /**
     * Set by onEventMainThread when GiveUpKeep arrives while this test is registered on EventBus.
     */
    private boolean gaveUp;

    /** Opens the dialog as WaWaFragment does and waits for its items; returns it. */
    public static ShowBoxBuyDialog open(BillsActivity host) {
        // The last argument is the machine id. The payment route puts it into the entity's
        // machineId, as otherChannelPaysOnThePaymentScreen checks.
        ShowBoxBuyDialog dialog = ShowBoxBuyDialog.newInstance(host, null, false, "101");
        dialog.show(host.getSupportFragmentManager(), "showbox");
        // The balance is read from the server at each check. The wait ends only when the item list
        // and the balance text have both loaded, so no test clicks early.
        StandIns.waitFor(() -> dialog.getView() != null && ((ViewGroup) dialog.getView().findViewById(R.id.rv_buy)).getChildCount() == 1
                && Screen.texts(dialog.getView()).contains(StubState.balance("10001") + "乐币"));
        return dialog;
    }

    @Before
    public void showDialog() {
        SignedIn.user10001();
        host = Robolectric.buildActivity(BillsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class)).setup().get();
        dialog = open(host);
    }

    @After
    public void channel() {
        App.downLoadUrl = "xiaomitv.com";
    }

    /**
     * Clicks the dialog's only item, the start of both payment routes.
     */
    private void chooseItem() {
        ((ViewGroup) dialog.getView().findViewById(R.id.rv_buy)).getChildAt(0).performClick();
    }

    @Test
    public void holdItemOrdersUnpaidOnTheTv() {
        assertTrue(Screen.texts(dialog.getView()).contains("60乐币"));
        // Xiaomi with the default xiaomitv.com channel sends the item to Xiaomi pay, which records
        // payType miPay.
        ShadowBuild.setManufacturer("Xiaomi");
        int coins = StubState.balance("10001");
        int before = StubState.payOrders("10001").size();
        chooseItem();
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        Map<String, String> order = StubState.payOrders("10001").get(before);
        assertEquals("h1", order.get("productId"));
        assertEquals("miPay", order.get("payType"));
        assertEquals("unpaid", order.get("status"));
        // The order stays unpaid, so the coin balance is unchanged.
        assertEquals(coins, StubState.balance("10001"));
    }

    @Test
    public void otherChannelPaysOnThePaymentScreen() {
        App.downLoadUrl = "guangdian.com";
        chooseItem();
        // This is read straight after the click, so PaymentActivity must be started within the
        // click.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        OccupyRechargeEntity entity = (OccupyRechargeEntity) next.getSerializableExtra("paymentArguments");
        assertEquals("101", entity.machineId);
        assertEquals("h1", entity.productId);
        // The entity carries machine 101 from open(), item h1 and its 6-yuan price.
        assertEquals("¥6", entity.amount);
    }

    @Test
    public void closingGivesUpTheHold() {
        // Registering lets onEventMainThread catch GiveUpKeep. Idling before unregistering runs
        // the main-thread delivery, and without it gaveUp would stay false.
        EventBus.getDefault().register(this);
        dialog.getView().findViewById(R.id.v_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertTrue(gaveUp);
        assertEquals("已取消霸机充值", ShadowToast.getTextOfLatestToast());
        // Closing also removes the dialog from the host's fragments.
        assertFalse(dialog.isAdded());
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and GiveUpKeep parameter, so it
     * must stay public and keep that name.
     */
    public void onEventMainThread(EventTypes.GiveUpKeep event) {
        gaveUp = true;
    }

    @Test
    public void goldButtonOpensTheExchange() {
        dialog.getView().findViewById(R.id.tv_coin_transform).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binding take the next click
        // The exchange is started for a result. The pay area stays visible because the dialog
        // stays open behind the exchange screen.
        assertEquals(GoldConvertActivity.class.getName(), shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_pay).getVisibility());
    }
}
