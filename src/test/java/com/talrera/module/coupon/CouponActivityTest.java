/*
 * Opens the coupon screen for user 10001 and waits until both the usable coupon and the empty used
 * tab have loaded. It then finds the CouponFragment at position 0 and clicks the charge-bonus
 * card. That click must start BuyCoinNewActivity.
 */
package com.talrera.module.coupon;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.coupon.fragment.CouponFragment;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "My coupons" (from "my info" and the home banners): the three tabs and a usable charge coupon. */
@RunWith(StandInRunner.class)
public class CouponActivityTest {

    @Test
    public void showsTheUsableCouponAndEmptyUsedTab() {
        SignedIn.user10001();
        CouponActivity screen = Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)).setup().get();
        // Waits for two tabs' contents at once, so the used tab's count is read only after its
        // list has loaded.
        StandIns.waitFor(() -> Screen.texts(screen).contains("单次充值满30元送50乐币")
                && Screen.texts(screen).contains("暂无已使用的优惠券"));
        assertTrue(Screen.texts(screen).contains("已使用(0)"));
        assertTrue(Screen.texts(screen).contains("Charge bonus"));

        Fragment usable = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Of the CouponFragments in the manager, the one with position 0 holds the usable
            // coupon.
            if (f instanceof CouponFragment && ((CouponFragment) f).position == 0) usable = f;
        }
        // The text view alone does not open anything. The walk goes up from it to the card root,
        // ll_coupon_root, which takes the click.
        View card = Screen.withText(usable.getView(), "Charge bonus");
        while (card.getId() != R.id.ll_coupon_root) card = (View) card.getParent();
        card.performClick();
        assertEquals(BuyCoinNewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
