/*
 * Shows a short notice that a player caught a doll: the avatar, the nick followed by 抓到了 and the
 * doll name in a highlight colour, and a VIP icon. showIn adds the fragment over the activity's
 * content view. It removes itself three seconds after onActivityCreated, and onDestroy cancels
 * that pending removal if the fragment is destroyed first.
 */
package com.talrera.module.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.bean.live.GameResultIq;
import com.talrera.module.app.App;
import com.talrera.module.base.CompatFragment;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.APPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

/**
 * @description 中奖通知
 */
public class DollGoalNoticeFragment extends CompatFragment {

    private Handler handler = new Handler();

    /**
     * Stores the hit in the arguments, because onViewCreated reads it back from there.
     */
    public static DollGoalNoticeFragment newInstance(GameResultIq.Hit hit){
        Bundle args = new Bundle();
        args.putSerializable("hit", hit);
        DollGoalNoticeFragment fragment = new DollGoalNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flag_float_notice, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivHead = view.findViewById(R.id.iv_head);
        TextView tvName = view.findViewById(R.id.tv_name);
        int dip51_5 = ALDisplayMetricsManager.dip2px(App.mContext, 51.5f);
        // Caps the name line at the screen width minus 51.5 dp.
        tvName.setMaxWidth(App.screen_width - dip51_5);

        GameResultIq.Hit hit = (GameResultIq.Hit) getArguments().getSerializable("hit");
        ImageUtil.loadImg(ivHead, hit.avatar);

        // Only the nick is trimmed; the doll name is appended as it is and coloured over its whole
        // length.
        SpannableStringBuilder builder = new SpannableStringBuilder(hit.nick.trim() + "抓到了");
        SpannableString text = new SpannableString(hit.dollname);
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dollNotice)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        tvName.setText(builder);

        ImageView ivVip = view.findViewById(R.id.iv_vip);
        APPUtils.setVipIcon(ivVip, hit.vipLevel);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 3000 ms timer starts only once the host activity has been created.
        handler.postDelayed(() -> dismissNotice(), 3000);
    }

    private void dismissNotice() {
        // Skips the removal when the fragment is no longer attached; commitAllowingStateLoss lets
        // it run even after the activity has saved its state.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void showIn(FragmentActivity activity){
        // Returns without doing anything when there is no activity, window or content view to
        // overlay.
        if (activity == null || activity.getWindow() == null || activity.findViewById(android.R.id.content) == null){
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, this)
                .commitAllowingStateLoss();
    }
}
