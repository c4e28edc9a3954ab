/*
 * Shows a QR code image supplied by the hosting ShareActivity and, when either share button is
 * tapped, renders the whole share frame into a bitmap and passes it to ShareManager. It registers
 * with EventBus in onCreateView and unregisters in onDestroyView, and in between it receives
 * ShareRespond results and shows one toast per known result code. The rendered bitmap is kept in a
 * field, reused across taps, and recycled when the view is destroyed.
 */
package com.talrera.module.mentorship;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.ShareRespond;
import com.talrera.module.base.CompatFragment;
import com.talrera.util.APPUtils;
import com.talrera.util.ToastUtils2;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

public class ShareRecruitFrag extends CompatFragment {

    @BindView(R.id.share_frame)
    View           shareFrame;
    @BindView(R.id.iv_qrcode)
    ImageView      ivQrcode;
    Unbinder       unbinder;
    /**
     * Render of shareFrame, built on the first share tap and rebuilt only if it is null or already
     * recycled.
     */
    private Bitmap shareBitmap;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apprentice_share1, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setQrcodeImage();

    }

    /**
     * The cast assumes the host activity is a ShareActivity. If the image view, the activity or
     * its qrCode is null, the image is left empty, which later blocks sharing.
     */
    void setQrcodeImage() {
        ShareActivity activity = (ShareActivity) getActivity();
        if (ivQrcode != null && activity != null && activity.qrCode != null) {
            ivQrcode.setImageBitmap(activity.qrCode);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    @OnClick({R.id.bn_circle, R.id.bn_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bn_wx:
                // falls through: both buttons share the same picture
            case R.id.bn_circle:
                // An empty image view means no QR code was set, so nothing is rendered or shared.
                if (ivQrcode.getDrawable() == null) {
                    ToastUtils2.showToast(getContext(), "二维码为空");
                    return;
                }
                if (shareBitmap == null || shareBitmap.isRecycled()) {
                    shareBitmap = APPUtils.generViewBitmap(shareFrame);
                }
                ShareParams shareParams = new ShareParams();
                shareParams.setBitmap(shareBitmap);
                // Only the bn_wx button sets flag 0. bn_circle keeps whatever value the
                // ShareParams constructor leaves, and that value is the only difference between
                // the two shares.
                if (view.getId() == R.id.bn_wx) {
                    shareParams.setFlag(0);
                }
                ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, getActivity(), shareParams);
                break;
        }
    }

    /**
     * Called by EventBus on the main thread. Codes 1 to 5 map to success, cancel, failure and
     * error toasts, and any other code is ignored.
     */
    public void onEventMainThread(ShareRespond respond) {
        if (null != respond) {
            switch (respond.code) {
                case 4:
                case 5:
                    ToastUtils2.showToast(getContext(), "分享出现错误");
                    break;
                case 3:
                    ToastUtils2.showToast(getContext(), "分享失败");
                    break;
                case 1:
                    ToastUtils2.showToast(getContext(), "分享成功");
                    break;
                case 2:
                    ToastUtils2.showToast(getContext(), "分享取消");
                    break;
            }
        }
    }
}
