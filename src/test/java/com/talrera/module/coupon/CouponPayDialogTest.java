/*
 * Exercises CouponPayDialog in two ways. The first opens it from the hold-machine dialog on a
 * BillsActivity. The second builds it directly with coupons fetched through the app's own coupon
 * API. A one-element array catches the coupon the select listener reports when pay is pressed.
 */
package com.talrera.module.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.BillsActivity;
import com.talrera.module.coin.buycoin.BuyCoinContract;
import com.talrera.module.coin.buycoin.CouponBean;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.coin.buycoin.ShowBoxBuyDialog;
import com.talrera.module.coin.buycoin.ShowBoxBuyDialogTest;
import com.talrera.module.vip.NewVipActivity;
import com.talrera.wawaji.mitv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charge-coupon chooser of the hold-machine dialog. */
@RunWith(StandInRunner.class)
public class CouponPayDialogTest {

    /**
     * Rebuilt before each test by signIn, so each test's dialogs sit on their own activity.
     */
    private BillsActivity host;

    @Before
    public void signIn() {
        SignedIn.user10001();
        host = Robolectric.buildActivity(BillsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class)).setup().get();
    }

    @Test
    public void withoutCouponsOffersVip() {
        ShowBoxBuyDialog showBox = ShowBoxBuyDialogTest.open(host);
        // rl_quan is the hold-machine dialog's coupon row. Clicking it opens the chooser.
        showBox.getView().findViewById(R.id.rl_quan).performClick();
        // Running the main looper lets the chooser show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(chooser).contains("暂无优惠券"));
        chooser.findViewById(R.id.tv_go_vip).performClick();
        assertEquals(NewVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void preselectsTheGivenCouponAndReportsTheOneChosen() throws Exception {
        // Fetched through the same economicRetrofit API the app uses, so the list matches what the
        // server serves this sid.
        List<CouponBean.DataBean.ChargeCouponBean> coupons = App.economicRetrofit.create(BuyCoinContract.BuyCoinApi.class)
                .getChargeCoupon("stub-sid-10001").execute().body().getData().getCharge_coupon();
        // A one-element array, because the lambda cannot assign a local variable but can fill an
        // array slot.
        CouponBean.DataBean.ChargeCouponBean[] chosen = new CouponBean.DataBean.ChargeCouponBean[1];
        // The first coupon is passed as preselected, so pressing pay untouched should report it.
        CouponPayDialog.newInstance(coupons.get(0), coupons)
                .setSelectListener((dialog, coupon, payType) -> chosen[0] = coupon)
                .showAllowingLoss(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(chooser).contains("满30元加送50乐币"));

        chooser.findViewById(R.id.tv_pay).performClick();
        assertEquals(coupons.get(0).getId(), chosen[0].getId());

        ViewGroup rows = chooser.findViewById(R.id.rv_dialog);
        ((View) Screen.withText(rows, "不使用充值券").getParent()).performClick();
        // The click on the "no coupon" row is processed before pay is pressed a second time.
        shadowOf(Looper.getMainLooper()).idle();
        chooser.findViewById(R.id.tv_pay).performClick();
        // Choosing no coupon is reported as a coupon with id -1, not as null.
        assertEquals(-1, chosen[0].getId());
    }
}
