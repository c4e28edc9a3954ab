/*
 * Drives the coin shop for user 10001 along its two payment routes. On a Xiaomi TV with the
 * xiaomitv.com channel, clicking an item creates an unpaid order on the server. On another channel
 * it starts PaymentActivity with a CoinRechargeEntity. Each test starts from openShop, which waits
 * for the four items and the balance line and keeps the balance it read. The tests compare against
 * that balance to show that an unpaid order grants nothing. App.downLoadUrl is static, so
 * channel() puts the default back after each test.
 */
package com.talrera.module.coin.buycoin;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.im.PaymentStatusIq;
import com.talrera.module.app.App;
import com.talrera.module.payment.CoinRechargeEntity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coin shop (from "my info" / the home screen): items, the coupon dialog, the order and its query. */
@RunWith(StandInRunner.class)
public class BuyCoinNewActivityTest {

    private BuyCoinNewActivity shop;
    private ViewGroup items;
    /**
     * Balance read from the server before any test action. Every test that checks the balance
     * expects it unchanged.
     */
    private int coins;

    @Before
    public void openShop() {
        SignedIn.user10001();
        shop = Robolectric.buildActivity(BuyCoinNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyCoinNewActivity.class)).setup().get();
        items = shop.findViewById(R.id.recycle);
        coins = StubState.balance("10001");
        // Waits for both the four items and the balance line. Later getChildAt calls then find
        // their children, and the text matches the balance held in coins.
        StandIns.waitFor(() -> items.getChildCount() == 4 && Screen.texts(shop).contains("余额:" + coins));
    }

    @After
    public void channel() {
        App.downLoadUrl = "xiaomitv.com";
    }

    @Test
    public void itemWithCouponOpensPayDialogAndCreatesAnUnpaidOrder() {
        // Manufacturer Xiaomi plus the default xiaomitv.com channel sends the purchase to Xiaomi
        // pay. setOfAnotherMakerOrdersNothing does not set it and gets the unsupported-device
        // toast instead.
        ShadowBuild.setManufacturer("Xiaomi");
        // The new order is read at index before, so orders left by earlier tests don't matter.
        int before = StubState.payOrders("10001").size();
        Screen.slowClick(items.getChildAt(2)); // 330 coins for 30 yuan: the 30-yuan charge coupon fits
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screen.texts(ShadowDialog.getLatestDialog()).contains("支付"));
        Dialog pay = ShadowDialog.getLatestDialog();
        List<String> texts = Screen.texts(pay);
        // The dialog must show the price, the matching coupon's text and the no-coupon option. The
        // texts go into the failure message so a mismatch shows what was on screen.
        assertTrue(texts.toString(), texts.contains("¥30") && texts.contains("满30元加送50乐币") && texts.contains("不使用充值券"));

        Screen.slowClick(pay.findViewById(R.id.btn_pay));
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        Map<String, String> order = StubState.payOrders("10001").get(before);
        // Item 2 is product p30, and the coupon the dialog showed is sent along as couponId 1.
        assertEquals("p30", order.get("productId"));
        assertEquals("1", order.get("couponId"));
        assertEquals("unpaid", order.get("status"));
        // An order still unpaid grants no coins.
        assertEquals(coins, StubState.balance("10001"));
    }

    @Test
    public void couponForOneAndAHalfYuanShowsItsThreshold() {
        // The dialog reads condition as hundredths of a yuan, so 150 must print as 1.5, and extra
        // 5 as the 5 bonus coins.
        CouponBean.DataBean.ChargeCouponBean coupon = new Gson().fromJson("{\"id\":3,\"condition\":150,\"extra\":5}",
                CouponBean.DataBean.ChargeCouponBean.class); // as the server's charge coupon list reads
        // The coupon is both the chosen one and the only list entry, and the PurchaseEntity is
        // empty, so only the coupon's threshold text is under test.
        PayCoinDialog.newInstance(coupon, Collections.singletonList(coupon), new PurchaseEntity()).show(shop.getSupportFragmentManager(), null);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screen.texts(ShadowDialog.getLatestDialog()).contains("不使用充值券"));
        List<String> texts = Screen.texts(ShadowDialog.getLatestDialog());
        assertTrue(texts.toString(), texts.contains("满1.5元加送5乐币"));
    }

    @Test
    public void setOfAnotherMakerOrdersNothing() {
        int before = StubState.payOrders("10001").size();
        // No manufacturer is set here, so the device is not a Xiaomi and the shop refuses with a
        // toast before any order is made.
        Screen.slowClick(items.getChildAt(1)); // 60 coins for 6 yuan: no coupon fits, so Xiaomi pay at once
        StandIns.waitFor(() -> "当前设备不支持小米支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, StubState.payOrders("10001").size());
    }

    @Test
    public void otherChannelPaysOnThePaymentScreen() {
        // Any channel other than xiaomitv.com takes the payment-screen route.
        App.downLoadUrl = "guangdian.com";
        Screen.slowClick(items.getChildAt(1)); // 60 coins for 6 yuan: no coupon fits
        // This is read right after the click with no wait, so PaymentActivity must be started
        // within the click itself.
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        CoinRechargeEntity entity = (CoinRechargeEntity) next.getSerializableExtra("paymentArguments");
        assertEquals("p10", entity.productId);
        assertEquals("¥6", entity.amount);
        // Item 1 is product p10 at 6 yuan. With no coupon fitting, couponId is 0 and isTicket is
        // false.
        assertEquals(0, entity.couponId);
        assertFalse(entity.isTicket);
    }

    @Test
    public void orderQueryAfterThePaymentScreenShowsItUnpaid() {
        // Places an order on the server without the shop's UI, so the status event below has a
        // real order number to look up.
        Map<String, String> order = createOrder();
        PaymentStatusIq iq = new PaymentStatusIq(); // what PaymentActivity posts when it closes unconfirmed
        iq.req = order.get("orderNum");
        // With isReceiveFromService false, the shop looks the order up itself. Since the order is
        // unpaid, it shows the unpaid toast and adds nothing.
        iq.isReceiveFromService = false;
        EventBus.getDefault().post(iq);
        StandIns.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screen.texts(shop).contains("余额:" + coins));
        assertEquals(coins, StubState.balance("10001"));
    }

    /**
     * Places a WeiXin unified order for p10 on the guangdian.com channel with user 10001's
     * session. It returns the server's record of that order. The callbacks are empty because only
     * the server's order list is read.
     */
    private Map<String, String> createOrder() {
        int before = StubState.payOrders("10001").size();
        App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class).createWeiXinUnifiedOrder("r1", "stub-sid-10001", "p10",
                "guangdian.com", "Android", "0", "", "coin", "0", "1").enqueue(new retrofit2.Callback<WeiXinPayInfoBean>() {
            public void onResponse(retrofit2.Call<WeiXinPayInfoBean> c, retrofit2.Response<WeiXinPayInfoBean> r) {
            }

            public void onFailure(retrofit2.Call<WeiXinPayInfoBean> c, Throwable t) {
            }
        });
        // enqueue returns at once, so this waits for the order list to grow. The new order sits at
        // index before.
        StandIns.waitFor(() -> StubState.payOrders("10001").size() > before);
        return StubState.payOrders("10001").get(before);
    }
}
