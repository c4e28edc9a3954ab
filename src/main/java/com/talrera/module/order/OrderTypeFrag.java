/*
 * A drop-down filter panel. On its first layout the content slides down from above while the mask
 * behind it fades in, and the mask becomes a tap-to-close area only once that fade ends. Two click
 * listeners keep one activated tab per group, storing the chosen view id in slot 0 of the matching
 * id list. Confirming passes a title built from those choices to a target MyDollFragment, then
 * calls dismiss. dismiss runs the reverse animations and removes the fragment from its parent's
 * child fragment manager, and the dismissing flag blocks repeat calls until a new view is created.
 */
package com.talrera.module.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.talrera.module.base.CompatFragment;
import com.talrera.module.dolls.MyDollFragment;
import com.talrera.wawaji.mitv.R;

import java.util.Arrays;
import java.util.List;

public class OrderTypeFrag extends CompatFragment {

    private SparseIntArray firstLevelMap;
    private SparseIntArray secondLevelMap;

    /**
     * Duration in milliseconds, shared by the opening and closing animations.
     */
    private long animDuration = 400;

    private boolean dismissing;

    private View contentFrame;
    private View maskView;

    private int selectedTypeTabId;
    private int selectedStatusTabId;

    /**
     * Slot 0 of each list holds the currently selected tab view id, with 0 meaning none; the later
     * entries are the tab view ids. Arrays.asList gives a fixed-size list, so set works but adding
     * would throw.
     */
    private List<Integer> typeTabIds = Arrays.asList(0);
    private List<Integer> statusTabIds = Arrays.asList(0, R.id.tv_status1, R.id.tv_status2,
            R.id.tv_status3, R.id.tv_status4, R.id.tv_status5);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取产品和订单所对应的下标
        int[] firstLevelSrcTypes = new int[]{2, 0, 1};
        firstLevelMap = new SparseIntArray();
        for (int i = 0; i < firstLevelSrcTypes.length; i++) {
            firstLevelMap.put(i, firstLevelSrcTypes[i]);
        }

        //获取全部订单所对应的下标
        secondLevelMap = new SparseIntArray();
        int[] secondLevelSrcTypes = new int[]{4, 1, 2, 5, 3};
        for (int i = 0; i < secondLevelSrcTypes.length; i++) {
            secondLevelMap.put(i, secondLevelSrcTypes[i]);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reset here so a recreated view can be dismissed again after an earlier dismissal.
        dismissing = false;
        return inflater.inflate(R.layout.frag_order_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //截流点击事件
        view.setClickable(true);
        contentFrame = $(R.id.content_frame);
        maskView = view;
        contentFrame.setClickable(true);

        //滑动动画
        contentFrame.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener removes itself first so the slide runs only on the first layout; it
                // starts one full height above and ends at the laid-out top.
                v.removeOnLayoutChangeListener(this);
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.Y, -v.getHeight(), top);
                animator.setDuration(animDuration).setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
        });
        maskView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                animator.setDuration(animDuration).setInterpolator(new DecelerateInterpolator());
                // The mask's click-to-dismiss is attached only when this fade-in finishes.
                animator.addListener(dismissListener);
                animator.start();
            }
        });

        // The id lists are fields that outlive the view, so the previous selection is cleared
        // whenever a new view is built.
        this.typeTabIds.set(0, 0);
        this.statusTabIds.set(0, 0);

        for (int i = 1; i < typeTabIds.size(); i++) {
            view.findViewById(typeTabIds.get(i)).setOnClickListener(typeClickListener);
        }
        for (int i = 1; i < statusTabIds.size(); i++) {
            view.findViewById(statusTabIds.get(i)).setOnClickListener(statusClickListener);
        }
        $(R.id.bn_comfirm).setOnClickListener(v -> onConfirmClick(v));
    }

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Integer> ids = typeTabIds; //点中的tab
            boolean hasCurrent = ids.get(0) != 0;
            // Tapping the tab that is already active changes nothing; otherwise the previous tab,
            // if it can still be found, is deactivated before the new id is stored.
            if (v.getId() == ids.get(0)) return;

            if (hasCurrent && $(ids.get(0)) != null) { //刚才有被点中的 取消点击状态
                $(ids.get(0)).setActivated(false);
            }

            ids.set(0, v.getId());

            v.setActivated(true);
        }
    };

    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<Integer> ids = statusTabIds;
            boolean hasCurrent = ids.get(0) != 0;
            if (v.getId() == ids.get(0)) return;

            if (hasCurrent && $(ids.get(0)) != null) {
                $(ids.get(0)).setActivated(false);
            }

            ids.set(0, v.getId());

            v.setActivated(true);
        }
    };

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    private void confirmSelection() {

        this.selectedTypeTabId = typeTabIds.get(0);
        this.selectedStatusTabId = statusTabIds.get(0);

        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof MyDollFragment) {
            CharSequence title;
            // Title choice: the first status tab with the first type tab gives the fixed "订单"; the
            // first status tab with another type gives that type tab's text; any other status
            // gives the status tab's text.
            if (selectedStatusTabId == statusTabIds.get(1) && selectedTypeTabId == typeTabIds.get(1)) {
                title = "订单";
            } else if (selectedStatusTabId == statusTabIds.get(1) && selectedTypeTabId != typeTabIds.get(1)) {
                title = ((TextView) $(selectedTypeTabId)).getText();
            } else {
                title = ((TextView) $(selectedStatusTabId)).getText();
            }
            ((MyDollFragment) targetFragment).setOrderTabTitle(title.toString());
        }


        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OrderFragment) {
            // lastIndexOf turns an id back into its list position, e.g. R.id.tv_status3 gives 3.
            int titleId = typeTabIds.lastIndexOf(selectedTypeTabId);
            int pageId = statusTabIds.lastIndexOf(selectedStatusTabId);

        }

        dismiss();
    }

    private AnimatorListenerAdapter dismissListener = new AnimatorListenerAdapter() {

        private void dismissInternal(View v) {
            OrderTypeFrag.this.dismiss();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //dismiss pop when click mask outside
            maskView.setOnClickListener(this::dismissInternal);
        }
    };

    void dismiss() {
        if (dismissing) return;
        dismissing = true;
        Fragment targetFragment = getTargetFragment();

        //mask fade out animation
        ObjectAnimator animator = ObjectAnimator.ofFloat(maskView, View.ALPHA, maskView.getAlpha(), 0f);
        animator = animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();

        //content frame move out animation
        animator = ObjectAnimator.ofFloat(contentFrame, View.Y, contentFrame.getY(), -contentFrame.getHeight());
        animator = animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Fragment fragment = OrderTypeFrag.this.getParentFragment();
                if (fragment != null) {
                    fragment.getChildFragmentManager()
                            .beginTransaction()
                            .remove(OrderTypeFrag.this)
                            .commitAllowingStateLoss();
                }
            }
        });
        animator.start();
    }

}
