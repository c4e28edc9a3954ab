/*
 * Shows the About screen: it sets the title and the current version line, and sends each of four
 * rows to its target, which is the app store, the user agreement page, the Sina home page, or the
 * WeChat QR code screen.
 */
package com.talrera.module.myinfo.about;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.module.app.AppConfig;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.main.WebViewActivity;
import com.talrera.module.main.WebViewSinaActivity;
import com.talrera.util.APPUtils;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_cur_version)
    TextView tvCurVersion;
    @BindView(R.id.rl_mark)
    RelativeLayout rlMark;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.rl_sina)
    RelativeLayout rlSina;
    @BindView(R.id.rl_wx)
    RelativeLayout rlWx;

    @Override
    protected int getContentView() {
        return R.layout.ac_about;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getString(R.string.about));

        //显示版本号
        tvCurVersion.setText(getString(R.string.current_versions, APPUtils.getVersion(this, true)));
    }

    @OnClick({R.id.rl_mark, R.id.rl_agreement, R.id.rl_sina,R.id.rl_wx})
    public void onViewClicked(View view) {
        // Every id listed in the @OnClick annotation has its own case here, so a new row must be
        // added both to the annotation and to this switch.
        switch (view.getId()) {
            case R.id.rl_mark:
                APPUtils.goAppStore(this);
                break;
            case R.id.rl_agreement:
                WebViewActivity.toWebView(this, AppConfig.USERAGREEMENT_URL);
                break;
            case R.id.rl_sina:
                WebViewSinaActivity.start(this, AppConfig.DD_SINA_HOME_PAGE);
                break;
            case R.id.rl_wx:
                startActivity(new Intent(this, WXPublicNumActivity.class));
                break;
        }
    }
}
