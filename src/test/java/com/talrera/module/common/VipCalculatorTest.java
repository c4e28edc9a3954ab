/*
 * Opens the VIP screen on a channel set through App.downLoadUrl and finds the VIP 2 card among the
 * ViewPager's pages. The test then opens that card's savings calculator and checks its texts.
 * Pressing buy must start PaymentActivity with the card's product id and price in a serialized
 * VipRechargeEntity.
 */
package com.talrera.module.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.payment.PaymentActivity;
import com.talrera.module.payment.VipRechargeEntity;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The savings calculator of a VIP card, and its buy button on a channel that pays by QR code. */
@RunWith(StandInRunner.class)
public class VipCalculatorTest {

    @After
    public void channel() {
        // App.downLoadUrl is static, so the channel set inside the test is put back after it for
        // the tests that follow.
        App.downLoadUrl = "xiaomitv.com";
    }

    @Test
    public void showsTheSavingsAndBuysOnThePaymentScreen() {
        // The signed-in user is given VIP level 1 before the screen opens.
        SignedIn.user10001().data.vipLevel = 1;
        App.downLoadUrl = "guangdian.com";
        NewVipActivity vip = Robolectric.buildActivity(NewVipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewVipActivity.class)).setup().get();
        StandIns.waitFor(() -> Screen.texts(vip).contains("¥45 / 1个月"));
        ViewPager pages = vip.findViewById(R.id.vp);
        View card = null;
        // Only the pages the ViewPager has built are its children. The loop keeps the last one
        // whose texts show the VIP 2 card, and card stays null when no such page exists.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (Screen.texts(pages.getChildAt(i)).contains("VIP 2 for 30 days")) card = pages.getChildAt(i);
        }
        card.findViewById(R.id.rl_calculator).performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog cal = ShadowDialog.getLatestDialog();
        List<String> texts = Screen.texts(cal);
        assertTrue(texts.toString(), texts.contains("成为VIP 2 for 30 days会员每1个月可省") && texts.contains("立即开通¥45/1个月")
                && texts.contains("Free shipping"));

        cal.findViewById(R.id.bn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the click binding take the next click
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        // The payment arguments carry the same card the calculator showed: product "v2" at "¥45".
        VipRechargeEntity entity = (VipRechargeEntity) next.getSerializableExtra("paymentArguments");
        assertEquals("v2", entity.productId);
        assertEquals("¥45", entity.amount);
    }
}
