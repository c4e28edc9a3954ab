/*
 * Shows the doll catch records by placing a DollsCatchRecordFragment into the activity's content
 * frame.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.dolls.dollscatchrecord.DollsCatchRecordFragment;
import com.talrera.wawaji.mitv.R;

public class DollsCatchRecordActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.ac_order_wawa;
    }

    @Override
    protected void initData() {
        // Replaces whatever is in content_frame with a fragment built from a null argument and
        // tagged "order".
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, DollsCatchRecordFragment.newInstance(null), "order")
                .commitAllowingStateLoss();
    }

    /**
     * Launches this activity from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, DollsCatchRecordActivity.class));
    }
}
