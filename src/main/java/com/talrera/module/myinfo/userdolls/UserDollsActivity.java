/*
 * Opens a screen listing one user's dolls. startUserDollsActivity packs the user id, avatar and
 * nickname into the Intent. initData rebuilds them into a Data object, sets the title to "我的娃娃"
 * when the id matches the logged-in account and to "TA的娃娃" otherwise, and adds a UserDollsFragment
 * for that user into ll_container.
 */
package com.talrera.module.myinfo.userdolls;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;

import com.talrera.bean.Data;
import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class UserDollsActivity extends BaseActivity{

    @BindView(R.id.titlebar)
    TitleBar titlebar;

    public static final String USER_ID = "userid";
    public static final String USER_AVATAR = "user_avatar";
    public static final String USER_NICK = "user_nick";

    @Override
    protected int getContentView() {
        return R.layout.ac_user_dolls;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Data data = new Data();

        // Missing extras come back as null; a null id never equals the logged-in id, so such a
        // screen gets the "TA的娃娃" title.
        data.user_id = intent.getStringExtra(USER_ID);
        data.avatar = intent.getStringExtra(USER_AVATAR);
        data.nick = intent.getStringExtra(USER_NICK);

        titlebar.setTitle(TextUtils.equals(App.myAccount.data.user_id, data.user_id) ? "我的娃娃" : "TA的娃娃");

        UserDollsFragment fragment = UserDollsFragment.newInstance(data);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of the transaction possibly being lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_container, fragment, null).commitAllowingStateLoss();

    }

    /**
     * The only place in this code that fills the three extras read in initData.
     */
    public static void startUserDollsActivity(Context context, String userid, String avatar, String nick) {
        Intent intent = new Intent(context, UserDollsActivity.class);
        intent.putExtra(UserDollsActivity.USER_ID, userid);
        intent.putExtra(UserDollsActivity.USER_AVATAR, avatar);
        intent.putExtra(UserDollsActivity.USER_NICK, nick);
        context.startActivity(intent);
    }
}
