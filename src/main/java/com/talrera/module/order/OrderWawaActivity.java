/*
 * Hosts an OrderFragment in its content frame and reroutes D-pad key-downs, moving focus between
 * the fragment's title views, its left menu items, the empty-state jump button and the right-hand
 * items. dispatchKeyEvent reads the fragment's view lists and indexes directly, so it relies on
 * initData having set orderFragment. Key-ups and unmatched keys fall through to the default
 * handling.
 */
package com.talrera.module.order;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.talrera.module.base.BaseActivity;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;

public class OrderWawaActivity extends BaseActivity {


    private OrderFragment orderFragment;

    @Override
    protected int getContentView() {
        return R.layout.ac_order_wawa;
    }

    @Override
    protected void initData() {
        orderFragment = OrderFragment.newInstance();
        // Tagged "order" and committed allowing state loss; it replaces whatever the frame held.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, orderFragment, "order").commitAllowingStateLoss();

    }

    public static void start(Context context) {

        Intent intent = new Intent(context, OrderWawaActivity.class);
        context.startActivity(intent);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View view = getCurrentFocus();

        LogUtils.logDebug("OrderFragment" + event.getAction() + "------" + event.getKeyCode());
        // With nothing focused, keys go straight to the default handling.
        if (view == null) {
            return super.dispatchKeyEvent(event);
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from either title moves focus to the first left menu item.
            if (view == orderFragment.pageTitleArrary.get(0) || view == orderFragment.pageTitleArrary.get(1)) {
                orderFragment.pageLeftArrary.get(0).requestFocus();
                return true;
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (view.getId() == R.id.rl_menu_name) {
                // Right from a menu item jumps to the jump button only while the empty view is
                // showing.
                if (orderFragment.vEmpty.getVisibility() == View.VISIBLE) {
                    orderFragment.bnJump.requestFocus();
                    return true;
                }
            }
            if (view == orderFragment.pageTitleArrary.get(0)) {
                orderFragment.pageTitleArrary.get(1).requestFocus();
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (view.getId() == R.id.bn_jump || view.getId() == R.id.rl_right_item) {
                // Left from the right side returns focus to the menu item at menuIndex.
                orderFragment.pageLeftArrary.get(orderFragment.menuIndex).requestFocus();
                return true;
            }
            if (view == orderFragment.pageTitleArrary.get(1)) {
                orderFragment.pageTitleArrary.get(0).requestFocus();
                return true;
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // && binds before ||, so this matches a right item tagged 0, or the jump button.
            // menuIndex steps back one unless it is already 0: from 2, focus goes to item 1; at 0,
            // it stays on item 0.
            if (view.getId() == R.id.rl_right_item && view.getTag() != null && (int) view.getTag() == 0 || view.getId() == R.id.bn_jump) {
                if (orderFragment.menuIndex != 0) {
                    orderFragment.menuIndex = orderFragment.menuIndex - 1;
                }
                orderFragment.pageLeftArrary.get(orderFragment.menuIndex).requestFocus();
                return true;
            }
            if (view == orderFragment.pageLeftArrary.get(0)) {
                // Up from the first menu item returns focus to the title at mSrcIndex.
                orderFragment.pageTitleArrary.get(orderFragment.mSrcIndex).requestFocus();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
