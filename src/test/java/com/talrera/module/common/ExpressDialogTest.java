/*
 * Tests the express choice on the dolls order screen through the DollScreens helpers. The first
 * test wins two dolls for user 10001 and picks SF express by touch. It checks that the order then
 * shows that express and its 50-coin fee, submits, and confirms the deduction. Then it checks the
 * balance and that the second doll got a submitId. The second test makes the same choice with
 * D-pad keys and checks where the focus moves after each key.
 */
package com.talrera.module.common;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talrera.StandInRunner;
import com.talrera.module.dolls.DollScreens;
import com.talrera.stub.server.StubState;
import com.talrera.wawaji.mitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInRunner.class)
public class ExpressDialogTest {

    /** The order screen's express choice: the dialog shows both prices, and choosing SF makes the order cost its price. */
    @Test
    public void choosingFastExpressChangesTheFee() {
        StubState.winDoll("10001", "101");
        // Only the second doll's id is kept, to find it among the won dolls after submitting.
        String doll = StubState.winDoll("10001", "102");
        DollScreens.signIn();
        // Balance before the order, for the 50-coin deduction checked at the end.
        int coins = StubState.balance("10001");
        Activity order = DollScreens.openOrderScreen();

        DollScreens.click(order.findViewById(R.id.bn_choose_express));
        DollScreens.settle(() -> DollScreens.dialogWith(R.id.bn_fast) != null);
        Dialog express = DollScreens.dialogWith(R.id.bn_fast);
        List<String> texts = DollScreens.texts(express);
        // Both prices appear in the dialog: 30 coins for normal and 50 for SF.
        assertTrue(texts.toString(), texts.contains("(30乐币)") && texts.contains("(50乐币)"));
        DollScreens.click(express.findViewById(R.id.bn_fast));
        DollScreens.click(express.findViewById(R.id.bn_comfirm));
        // Confirming closes the dialog, and the order screen takes on the chosen express.
        DollScreens.settle(() -> !express.isShowing());

        assertEquals("(特快快递)", ((TextView) order.findViewById(R.id.tv_free_count)).getText().toString());
        assertEquals("50乐币", ((TextView) order.findViewById(R.id.tv_count)).getText().toString());
        DollScreens.click(order.findViewById(R.id.btn_order_commit));
        // The confirmation must name exactly 50 coins, the SF fee, so the earlier choice reached
        // the order.
        DollScreens.answerYes("是否确认扣除50乐币提交发货申请？");
        DollScreens.settle(order::isFinishing);
        // Only the SF fee is taken: the balance drops by 50.
        assertEquals(coins - 50, StubState.balance("10001"));
        // The kept doll carries a submitId once its shipping request is recorded.
        assertTrue(StubState.dollsWon("10001").stream().anyMatch(d -> d.get("id").equals(doll) && d.containsKey("submitId")));
    }

    /** With the remote: the choice opens with the focus on its first button, right goes along the buttons in their order, enter picks SF and confirms. */
    @Test
    public void theRemoteChoosesFastExpress() {
        StubState.winDoll("10001", "101");
        DollScreens.signIn();
        Activity order = DollScreens.openOrderScreen();
        DollScreens.click(order.findViewById(R.id.bn_choose_express));
        DollScreens.settle(() -> DollScreens.dialogWith(R.id.bn_fast) != null);
        Dialog express = DollScreens.dialogWith(R.id.bn_fast);
        // The dialog opens with focus on the normal express button, the first in order.
        assertEquals(R.id.bn_normal, DollScreens.focusId(express.getWindow()));
        DollScreens.press(express.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.bn_fast, DollScreens.focusId(express.getWindow()));
        // Enter on SF selects it but leaves the focus there. The next right then moves to confirm.
        DollScreens.press(express.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        DollScreens.press(express.getWindow(), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.id.bn_comfirm, DollScreens.focusId(express.getWindow()));
        DollScreens.press(express.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        DollScreens.settle(() -> !express.isShowing());
        assertEquals("(特快快递)", ((TextView) order.findViewById(R.id.tv_free_count)).getText().toString());
    }
}
