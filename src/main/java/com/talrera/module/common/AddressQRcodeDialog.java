/*
 * Shows a QR code for an address-page link for the signed-in user, in a title-less dialog that
 * touches outside do not cancel. onCreateView builds the link from the environment's base, the
 * address id or 0, the user id and the session id. It then posts the rendering so that the bitmap
 * is sized to the ImageView's measured size.
 */
package com.talrera.module.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ExposedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrera.lib.utils.QrCodeUtils;
import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.dolls.dollsorder.AddressEntity;
import com.talrera.util.LogUtils;
import com.talrera.wawaji.mitv.R;

public class AddressQRcodeDialog extends ExposedDialogFragment {

    @BindView(R.id.iv_address_qrcode)
    ImageView ivAddressQrcode;
    Unbinder unbinder;

    private AddressEntity.DataBean.AddrsBean address;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_address_qrcode, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Uses the production base when AppConfig.environment equals OPERATION, and the test base
        // for every other environment.
        String base = AppConfig.environment.equals(AppConfig.Environment.OPERATION) ?
                "http://shop.example/mall?name=tv&page=address#/address?" :
                "http://shop-test.example/mall?name=tv&page=address#/address?";
        // A null address gives addr_id=0. Otherwise the address id is turned into text.
        // App.myAccount.data must already hold the user id and session id when the view is
        // created.
        String url = base + "addr_id=" + (address == null ? "0" : address.getId() + "") + "&userId=" + App.myAccount.data.getUser_id()
                + "&sId=" + App.myAccount.data.sid;

        // the session id is left out of the log
        LogUtils.logDebug("url--->" + url.substring(0, url.indexOf("&sId=")));

        // Posting defers rendering until after layout, so the measured width and height are the
        // view's real size rather than 0 when the bitmap is made.
        ivAddressQrcode.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = QrCodeUtils.getInstance().getTvQrCodeBitmap(url, ivAddressQrcode.getMeasuredWidth(), ivAddressQrcode
                        .getMeasuredHeight(), null, App.mContext
                        .getResources(), R.drawable.app_launcher);
                ivAddressQrcode.setImageBitmap(bm);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears ivAddressQrcode through the binding, and a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
