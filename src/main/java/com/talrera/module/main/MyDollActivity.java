/*
 * Shows a user's caught dolls by hosting a CaughtDollFragment. start puts the user id, avatar and
 * nick into the intent under the USER_ keys; initData reads them into a Data object, builds the
 * fragment from it and adds it to main_fragment_layout under MyDoll_f.
 */
package com.talrera.module.main;

import android.content.Context;
import android.content.Intent;

import com.talrera.bean.Data;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.dolls.CaughtDollFragment;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;

public class MyDollActivity extends BaseActivity {

    /**
     * Extra keys shared by start, which writes them, and initData, which reads them.
     */
    public static final String USER_ID = "userid";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK = "user_nick";

    CaughtDollFragment caughtDollFragment;
    public final String MyDoll_Tag = "MyDoll_f";

    @Override
    protected int getContentView() {
        return R.layout.activity_mydoll;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Data data = new Data();
        // A missing extra gives null, as when the activity is opened with a plain Intent that
        // carries no extras.
        data.user_id = intent.getStringExtra(USER_ID);
        data.avatar = intent.getStringExtra(USER_AVATAR);
        data.nick = intent.getStringExtra(USER_NICK);
        caughtDollFragment = CaughtDollFragment.newInstance(data);
        // Commits even after state has been saved; a transaction done that late can be lost if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_layout,caughtDollFragment,MyDoll_Tag).commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.logDebug("--000----onBackPressed---");
        finish();
    }

    public static void start(Context context,String user_id,String user_avatar,String user_name) {
        Intent intent = new Intent(context,MyDollActivity.class);
        intent.putExtra(USER_ID,user_id);
        intent.putExtra(USER_AVATAR,user_avatar);
        intent.putExtra(USER_NICK,user_name);
        context.startActivity(intent);
    }
}
