/*
 * Shows four instruction images one at a time; each tap on the image advances to the next. The
 * last tap posts the integer 2021 on EventBus and closes the screen, and back does nothing
 * meanwhile. On open it stores false under the user's guide flag, so WaWaLiveRoomActivity will not
 * launch it again for that user. Only one decoded bitmap is held at a time.
 */
package com.talrera.module.wawajiLive;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talrera.module.app.App;
import com.talrera.module.base.BaseActivity;
import com.talrera.util.SPUtils;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

/**
 * 直播间（机器操作说明）指引界面
 *
 */
public class WawaRoomGuideActivity extends BaseActivity {

    @BindView(R.id.iv_guide)
    ImageView ivGuide;

    /**
     * showNextGuide uses the array length, so adding an image here extends the sequence without
     * other changes.
     */
    private int[] guideImages = {
            R.drawable.tv_ww_zhibo_zhiyin1,
            R.drawable.tv_ww_zhibo_zhiyin2,
            R.drawable.tv_ww_zhibo_zhiyin3,
            R.drawable.tv_ww_zhibo_zhiyin4,
    };//指引界面的图片，顺序就是展示的顺序
    private Bitmap currentBitmap;

    /**
     * 指引界面的图片的下标
     */
    int guideIndex = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_wawaroom_guide;
    }

    @Override
    protected int getStatusColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onBackPressed() {
        //不允许点击返回键
    }

    @Override
    protected void initData() {
        //标记指引已显示过
        SPUtils.put(App.mContext, App.myAccount.data.user_id + "is_show_guide", false);

        showGuideImage(guideImages[0]);
        // Taps on the image itself drive the sequence; there is no other way forward.
        ivGuide.setOnClickListener(this::showNextGuide);
    }

    /**
     * 展示下一个指引界面
     */
    private void showNextGuide(View view) {

        // With four images, a tap while index 3 is showing ends the guide.
        if (guideIndex >= guideImages.length - 1) {//已是最后一张，直接finish
            EventBus.getDefault().post(2021);
            finish();
            return;
        }

        //显示下一张
        guideIndex++;
        showGuideImage(guideImages[guideIndex]);

    }

    /**
     * 实际执行展示指引图的操作
     */
    private void showGuideImage(@DrawableRes int img) {

        //先回收一下图片
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // The previous bitmap is recycled before the next one is decoded, keeping one full
            // image in memory.
            currentBitmap.recycle();
        }

        //设置
        currentBitmap = ImageUtil.readBitMap(this, img);
        ivGuide.setImageBitmap(currentBitmap);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last bitmap when the screen goes away.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }
}
