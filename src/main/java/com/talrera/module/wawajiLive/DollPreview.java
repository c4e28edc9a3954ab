/*
 * Shows a short preview overlay for a doll on entering a room: the doll image drops in from above,
 * the name slides up from the bottom, then the doll shakes while a bubble fades in, and the
 * fragment removes itself. The image load and the two views' first layouts each post a ticker
 * runnable, and the Ticker built with 3 runs onTick, which needs both animators created in the
 * layout listeners. After the animations start, or 3000 ms after a failed image load, removeSelf
 * fades the fragment out. One Handler carries every delayed step and is cleared in onDestroy.
 */
package com.talrera.module.wawajiLive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrera.module.base.CompatFragment;
import com.talrera.util.APPUtils;
import com.talrera.util.Ticker;
import com.talrera.wawaji.mitv.R;

public class DollPreview extends CompatFragment {
    @BindView(R.id.iv_pv_doll)
    ImageView ivPvDoll;
    @BindView(R.id.tv_pv_doll)
    TextView  tvPvDoll;
    @BindView(R.id.v_bubble)
    View      vBubble;
    ObjectAnimator dollAnimator;
    ObjectAnimator textAnimator;

    Unbinder unbinder;
    /**
     * Shared by every delayed step in this fragment, so clearing it in onDestroy cancels all
     * pending ticks and removals at once.
     */
    private Handler handler = new Handler();

    // starts the animations once the image and both layouts are ready
    private Ticker ticker = new Ticker(3) {

        @Override
        public void onTick() {
            // Both views are forced fully opaque right before their animations start.
            tvPvDoll.setAlpha(1f);
            ivPvDoll.setAlpha(1f);
            textAnimator.start();
            dollAnimator.start();
            // Removal comes 3000 ms after the start; the drop takes 600 ms, then the 500 ms bubble
            // fade and the 3 × 300 ms = 900 ms shake, so about 1500 ms of animation ends well
            // before removal.
            handler.postDelayed(this::finishPreview, 3000);
        }

        private void finishPreview() {
            removeSelf();
        }
    };

    /**
     * The room entry is passed through the arguments Bundle as a Serializable under "data" and
     * read back in onViewCreated.
     */
    public static DollPreview newInstance(EnterRoomBaseInfo.EnterRoom data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        DollPreview fragment = new DollPreview();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_doll_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment was created through newInstance; without the "data" argument
        // enterRoom is null and the next line throws.
        EnterRoomBaseInfo.EnterRoom enterRoom = (EnterRoomBaseInfo.EnterRoom) getArguments().getSerializable("data");
        tvPvDoll.setText(enterRoom.doll_name);
        Glide.with(getContext()).load(APPUtils.getImgUrl(enterRoom.sharePic)).into(new DrawableImageViewTarget(ivPvDoll) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                // Posting instead of ticking directly keeps the tick on the handler's queue, in
                // the same order as the layout-driven ticks.
                handler.post(ticker.createRunnable());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A failed load never reaches the ticker, so no animation plays and the preview
                // just removes itself after 3000 ms.
                handler.postDelayed(this::dismissPreview, 3000);
            }

            private void dismissPreview() {
                removeSelf();
            }
        });

        tvPvDoll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Each listener removes itself first so the animator is built once, from the first
                // layout pass only.
                v.removeOnLayoutChangeListener(this);
                // The name moves from the root view's bottom edge up to the top it was laid out
                // at, over 600 ms, slowing toward the end.
                textAnimator = ObjectAnimator.ofFloat(v, View.Y, getView().getBottom(), top);
                textAnimator.setInterpolator(new DecelerateInterpolator());
                textAnimator.setDuration(600);
                // The 200 ms delay lets the layout pass settle before this view counts toward the
                // ticker.
                handler.postDelayed(ticker.createRunnable(), 200);
            }
        });
        ivPvDoll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                // Starting at minus the view's own height puts the doll just above its parent's
                // top edge before it drops to its laid-out position.
                dollAnimator = ObjectAnimator.ofFloat(v, View.Y, -v.getHeight(), top);
                dollAnimator.setDuration(600);
                dollAnimator.setInterpolator(new DecelerateInterpolator());
                dollAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(vBubble, View.ALPHA, 0.0f, 1.0f);
                        alpha.setInterpolator(new DecelerateInterpolator());
                        alpha.setDuration(500);
                        alpha.start();
                        // Each shake cycle goes 0° to -13° to 0° to 13° to 0° at even quarter
                        // steps.
                        PropertyValuesHolder shaking = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                                Keyframe.ofFloat(0.0f, 0.0f),
                                Keyframe.ofFloat(0.25f, -13),
                                Keyframe.ofFloat(0.5f, 0.0f),
                                Keyframe.ofFloat(0.75f, 13),
                                Keyframe.ofFloat(1.0f, 0.0f)
                        );
                        ValueAnimator anim = ObjectAnimator.ofPropertyValuesHolder(ivPvDoll, shaking);
                        anim.setDuration(300);
                        // A repeat count of 2 plays the cycle 3 times, 900 ms in all.
                        anim.setRepeatCount(2);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.start();
                    }
                });
                handler.postDelayed(ticker.createRunnable(), 200);
            }
        });
    }

    private void removeSelf() {
        // Delayed removal can fire after the fragment is detached; with no activity there is no
        // fragment manager to remove it from.
        if (getActivity() == null) return;
        // commitAllowingStateLoss lets removal happen from a delayed callback even after the
        // activity has saved its state, when a plain commit would throw.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .remove(this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
