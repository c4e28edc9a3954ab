/*
 * Shows a low-balance prompt whose buttons lead either to the invite QR code screen or to the coin
 * purchase screen, and the dialog closes itself after any of its three buttons. onCreate builds
 * the view and adjusts it for plugin mode, show fixes the window size, and onViewClicked routes
 * the bound clicks.
 */
package com.talrera.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.module.app.App;
import com.talrera.module.app.AppConfig;
import com.talrera.module.coin.buycoin.BuyCoinNewActivity;
import com.talrera.module.inviteqrcode.InviteQRCodeActivity;
import com.talrera.wawaji.mitv.R;

public class BalanceInsufficientDialog extends Dialog {
    @BindView(R.id.tv_left_btn)
    TextView tvLeftBtn;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    private Context context;

    public BalanceInsufficientDialog(@NonNull Context context) {
        super(context, R.style.DialogActivityStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_balance_insufficient, null));
        ButterKnife.bind(this);
        // In plugin mode the left button is relabelled and the close icon hidden. The click
        // handler then skips the invite screen, so the left button only dismisses.
        if (AppConfig.isPlugin) {
            tvLeftBtn.setText("取消");
            ivClose.setVisibility(View.GONE);
        }

    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show() so they apply to the window that has just
        // been shown. The width is a fixed 380 dp converted to pixels, and the height follows the
        // content.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = App.dip2px(380);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    @OnClick({R.id.tv_left_btn, R.id.rl_right, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_btn:
                if (!AppConfig.isPlugin) {
                    Intent intent = new Intent(context, InviteQRCodeActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
                break;
            case R.id.rl_right:
                Intent intent2 = new Intent(context, BuyCoinNewActivity.class);
                context.startActivity(intent2);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

}
