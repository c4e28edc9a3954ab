/*
 * Hosts the ranking list fragment inside a frame that animates in on start and animates out before
 * the screen closes. initData loads both animations, starts the in-animation and puts the fragment
 * into the frame. onBackPressed reuses the out-animation loaded there, so initData must have run
 * first, and it closes the activity only when that animation ends.
 */
package com.talrera.module.dolls.dollsrankinglist;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.wawaji.mitv.R;

public class DollsRankingActivity extends BaseActivity {
    @BindView(R.id.frame)
    FrameLayout frame;

    private Animation inAnimation;
    private Animation outAnimation;

    @Override
    protected int getContentView() {
        return R.layout.activity_dolls_ranking;
    }

    @Override
    protected void initData() {
        // Both animations are loaded once and kept in fields so that onBackPressed can reuse the
        // out-animation instead of loading it again.
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.view_frame_in);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.view_frame_out);
        frame.startAnimation(inAnimation);
        DollsRankingListFragment rankingListFragment = new DollsRankingListFragment();
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the transaction can then be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, rankingListFragment).commitAllowingStateLoss();

    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DollsRankingActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Fill-after keeps the frame in the animation's final state, so it does not snap back
        // before finish runs.
        outAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing is deferred to the end of the animation, and super.onBackPressed is
                // never called, so back only closes the screen through this listener.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frame.startAnimation(outAnimation);
    }
}
