/*
 * The face-to-face recruiting page inside ShareActivity. It shows the user's name and avatar, the
 * activity's QR code in three card frames, and the student and doll counts, and three tab buttons
 * choose which frame is visible. The activity calls updateCounts when its recruit data arrives,
 * and the fragment calls it again after its view is created, so whichever happens later fills the
 * views. The save button draws the visible frame into a bitmap and passes it to
 * APPUtils.saveBitmap as JPEG.
 */
package com.talrera.module.mentorship;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.module.base.CompatFragment;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.util.image.ImageUtil;
import com.talrera.view.OverShapeImage;
import com.talrera.wawaji.mitv.R;

import java.util.Arrays;
import java.util.List;

public class FaceRecruitFrag extends CompatFragment {
    @BindView(R.id.iv_avatar)
    OverShapeImage ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_code1)
    ImageView ivCode1;
    @BindView(R.id.tv_stu_count)
    TextView tvStuCount;
    @BindView(R.id.tv_doll_count)
    TextView tvDollCount;
    @BindView(R.id.iv_code3)
    ImageView ivCode3;
    @BindView(R.id.iv_code2)
    ImageView ivCode2;
    @BindView(R.id.frame1)
    View frame1;
    @BindView(R.id.frame3)
    View frame3;
    @BindView(R.id.frame2)
    View frame2;
    Unbinder unbinder;

    /**
     * Order matters: a tab's position in this list picks frame1, frame2 or frame3 in selectTab.
     */
    private List<Integer> tabIds = Arrays.asList(R.id.bn_code, R.id.bn_wall, R.id.bn_bill);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apprentice_share2, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The frame for the selected tab. saveTask takes its snapshot from this view.
     */
    private View currentFrame;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Selecting the first tab at start makes sure currentFrame is set before any save.
        selectTab(view.findViewById(tabIds.get(0)));

        tvName.setText(App.myAccount.data.nick);
        ImageUtil.loadImg(ivAvatar, App.myAccount.data.avatar);

        updateCounts();
    }

    void updateCounts() {
        ShareActivity activity = (ShareActivity) getActivity();
        // tvStuCount is null before binding and after unbind, so this returns when the views are
        // not ready or the fragment has no activity.
        if (tvStuCount == null || activity == null) return;

        // The same bitmap goes into all three frames, so the code shows whichever tab is active.
        if (activity.qrCode != null) {
            ivCode1.setImageBitmap(activity.qrCode);
            ivCode2.setImageBitmap(activity.qrCode);
            ivCode3.setImageBitmap(activity.qrCode);
        }

        RecruitShare recruitInfo = ((ShareActivity) getActivity()).recruitInfo;
        if (recruitInfo != null) {
            // Concatenating with an empty string turns the int into text. setText(int) would
            // instead treat the number as a resource id.
            tvDollCount.setText(recruitInfo.dollNumber + "");
            tvStuCount.setText(recruitInfo.studentsNumber + "");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, which is what makes updateCounts
        // return early afterwards.
        unbinder.unbind();
    }

    @OnClick({R.id.bn_code, R.id.bn_wall, R.id.bn_bill, R.id.bn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_save:
                ((BaseActivity) getActivity()).showLoadingProgress();
                // The snapshot is drawn here and saved on a worker thread. The posted runnable
                // dismisses the spinner afterwards.
                saveTask.run();
                return;
            case R.id.bn_code:
            case R.id.bn_wall:
            case R.id.bn_bill:
                selectTab(view);
                return;
        }
    }

    private void selectTab(View view) {
        // Clicking the tab that is already active does nothing.
        if (selectedTab == view) {
            return;
        }

        // selectedTab is null only on the first call, from onViewCreated.
        if (selectedTab != null) {
            selectedTab.setActivated(false);
        }

        selectedTab = view;
        selectedTab.setActivated(true);

        // index is the position in tabIds. For example, bn_wall gives 1, which shows frame2 and
        // hides the other two.
        int index = tabIds.indexOf(selectedTab.getId());

        View[] frames = {frame1, frame2, frame3};

        currentFrame = frames[index];
        for (int i = 0; i < frames.length; i++) {
            // INVISIBLE rather than GONE keeps every frame's size in the layout.
            frames[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private View selectedTab;

    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            //下载
            final Bitmap bitmap = Bitmap.createBitmap(currentFrame.getWidth(), currentFrame.getHeight(), Bitmap
                    .Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            currentFrame.draw(canvas);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    APPUtils.saveBitmap(getActivity(), bitmap, Bitmap.CompressFormat.JPEG);
                    // The bitmap is recycled right after saving and must not be touched after this
                    // line.
                    bitmap.recycle();

                    // Posting to the view moves back to the UI thread for the spinner and the
                    // toast.
                    currentFrame.post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) getActivity()).dismissLoadingProgress();
                            ToastUtils2.showToast(currentFrame.getContext(), "已保存");
                        }
                    });
                }
            }).start();

        }
    };

}
