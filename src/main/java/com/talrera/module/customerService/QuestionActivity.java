/*
 * Shows one play record passed in the "doll" extra as a feedback screen with its icon, name, start
 * time and catch result. A tap on the feedback text opens a customer-service chat through
 * KefuManager with that same record in a Bundle.
 */
package com.talrera.module.customerService;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.customerService.bean.DollsRecordEntity;
import com.talrera.module.kefu.KefuManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QuestionActivity extends BaseActivity{

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.cv_avatar_q)
    ImageView mCvAvatarQ;
    @BindView(R.id.tv_name_q)
    TextView mTvNameQ;
    @BindView(R.id.tv_date_q)
    TextView mTvDateQ;
    @BindView(R.id.tv_status_q)
    TextView mTvStatusQ;
    @BindView(R.id.tv_feedback)
    TextView mTvFeedback;

    public static final String DOLL_AVATAR = "doll_avatar";
    public static final String DOLL_NAME = "doll_name";
    public static final String DATE = "date";
    public static final String STAUTS = "stauts";
    public static final String UNGRASP = "0";
    public static final String GRASP = "1";
    private DollsRecordEntity.PlayListBean doll;

    @Override
    protected int getContentView() {
        return R.layout.activity_question;
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("问题反馈");
        // Null when the extra is missing; the view set-up is then skipped, but the feedback click
        // still sends the null record.
        doll = (DollsRecordEntity.PlayListBean) this.getIntent().getSerializableExtra("doll");
        if(null!=doll){
            String icon = doll.getIcon();
            mTvNameQ.setText(doll.getDollname());
            // start_time is a string of seconds and is scaled to milliseconds for Date, so "90"
            // becomes 90000. A missing or non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            Date date = new Date(Long.parseLong(doll.getStart_time()) * 1000L);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            mTvDateQ.setText(simpleDateFormat.format(date));
            // Result 0 shows R.string.ungrasp and 1 shows R.string.grasp; any other value leaves
            // the status text as the layout set it.
            switch (doll.getResult()){
                case 0:
                    mTvStatusQ.setText(getResources().getString(R.string.ungrasp));
                    break;
                case 1:
                    mTvStatusQ.setText(getResources().getString(R.string.grasp));
                    break;
            }
            // An empty or null icon falls back to the bundled default avatar drawable.
            if (!TextUtils.isEmpty(icon)) {
                ImageUtil.loadImg(mCvAvatarQ, icon);
            } else {
                ImageUtil.loadImg(mCvAvatarQ, R.drawable.ww_morentouxiang);
            }
        }
    }

    @OnClick(R.id.tv_feedback)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_feedback:
                Bundle bundle = new Bundle();
                bundle.putSerializable("doll", doll);
                KefuManager.getInstance(this).startChat(bundle);
                break;
        }
    }
}
