/*
 * Checks the coin record screen for user 10001. It first exchanges 20 gold through GoldService and
 * waits for that call to return, so the exchange is on the server before BillsActivity is built.
 * Then it opens the screen and waits until the list shows the exchange and the coins it gave.
 */
package com.talrera.module.coin.buycoin;

import android.content.Intent;
import android.view.View;

import com.talrera.SignedIn;
import com.talrera.StandInRunner;
import com.talrera.StandIns;
import com.talrera.bean.BaseEntity;
import com.talrera.module.app.App;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coin record the shop's "充值记录" button opens. */
@RunWith(StandInRunner.class)
public class BillsActivityTest {

    @Test
    public void listsTheCoinsEarned() throws Exception {
        SignedIn.user10001();
        // execute() blocks until the server answers. At 10 gold per coin, 20 gold gives the 2
        // coins the list must show as "+2乐币".
        Response<BaseEntity<GoldConvertInfo>> r = App.economicRetrofit.create(GoldService.class)
                .changeGoldToAmount("stub-sid-10001", "20").execute();
        assertEquals(200, r.body().code);

        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillsActivity.class)).setup().get();
        // The entry appears after setup, once the screen's load returns, so the test waits for it
        // instead of asserting at once.
        StandIns.waitFor(() -> Screen.texts(bills).contains("Gold exchanged"));
        assertTrue(Screen.texts(bills).contains("+2乐币"));
        assertEquals(View.VISIBLE, bills.findViewById(R.id.swipeRefreshLayout).getVisibility());
    }
}
