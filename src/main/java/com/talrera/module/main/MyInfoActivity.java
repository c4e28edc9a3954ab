/*
 * Hosts a MyInfoFragment in main_fragment_layout under the MyInfo_f tag. start opens it with no
 * extras, back finishes the activity after the default handling, and key events go to the default
 * dispatch unchanged.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.myinfo.MyInfoFragment;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;

public class MyInfoActivity extends BaseActivity {
    MyInfoFragment infoFragment;
    public final String MyInfo_Tag = "MyInfo_f";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_myinfo;
    }

    @Override
    protected void initData() {
        infoFragment = MyInfoFragment.newInstance();
        // Commits even after state has been saved; a transaction done that late can be lost on
        // restore.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout, infoFragment, MyInfo_Tag).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.logDebug("--000----onBackPressed---");
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
