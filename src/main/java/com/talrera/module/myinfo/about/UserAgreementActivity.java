/*
 * Supplies the user agreement screen's layout and sets its title bar text.
 */
package com.talrera.module.myinfo.about;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.user_agreement);
    }

    @Override
    protected int getContentView() {
        return R.layout.ac_user_agreement;
    }
}
