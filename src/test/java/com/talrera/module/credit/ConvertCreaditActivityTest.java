/*
 * Fetches the uncommitted dolls of 10001 through the app's order API and opens the conversion
 * screen with them, as its caller does. The test picks the first doll, confirms the exchange in
 * the two-button dialog, and waits for the screen to finish. It then checks the toast and that the
 * server balance rose by exactly the doll's score.
 */
package com.talrera.module.credit;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.module.coin.buycoin.Screen;
import com.talrera.module.dolls.dollsorder.IDollsOrderMVP;
import com.talrera.module.myinfo.userdolls.UserDollsEntity;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dolls → points (coins), as the caught-dolls page opens it with the dolls not yet sent. */
@RunWith(StandInRunner.class)
public class ConvertCreaditActivityTest {

    @Test
    public void chosenDollBecomesCoins() throws Exception {
        SignedIn.user10001();
        // Reads the first page of 20 uncommitted dolls for 10001.
        BaseEntity<UserDollsEntity> open = App.retrofit.create(IDollsOrderMVP.Model.class)
                .getUncommitDolls("10001", 1, 20, 0).execute().body();
        // The doll the test converts is the first of that list, and the first row is clicked for
        // it later.
        UserDollsEntity.Dolls doll = open.data.list.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertCreaditActivity.class);
        intent.putExtra("dolls", open.data); // as CaughtDollFragment passes its dolls
        ConvertCreaditActivity screen = Robolectric.buildActivity(ConvertCreaditActivity.class, intent).setup().get();

        screen.findViewById(R.id.iv_convert_bg).performClick(); // the one-time tip
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = screen.findViewById(R.id.rv_tv);
        // Waits until the list's rows show that doll's name, not just until rows exist.
        StandIns.waitFor(() -> list.getChildCount() > 0 && Screen.texts(list).contains(doll.dollName));
        // Balance taken before the exchange. The final check adds the doll's score to it, so a
        // 100-coin balance with a 30-point doll must become 130.
        int coins = StubState.balance("10001");

        View first = list.getChildAt(0);
        first.performClick();
        // The point label shows the chosen doll's score followed by the unit.
        assertEquals(doll.score + "积分", ((TextView) screen.findViewById(R.id.tv_point)).getText().toString());
        screen.findViewById(R.id.tv_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定花费" + doll.score + "积分兑换吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick(); // 兑换
        // The screen finishes itself after a successful exchange, and the toast and balance are
        // checked only after that.
        StandIns.waitFor(screen::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + doll.score, StubState.balance("10001"));
    }
}
