package com.talrera.module.dolls.dollsorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrera.module.base.BaseActivity;
import com.talrera.module.common.AddressQRcodeDialog;
import com.talrera.wawaji.mitv.R;

/**
 * Lets the user fill in a delivery address on the phone (by a QR code) or on the TV (the edit
 * screen). Answers RESULT_OK to the caller once an address may have changed.
 */
public class AddressQRorEdtActivity extends BaseActivity implements View.OnClickListener {

    private AddressEntity.DataBean.AddrsBean address;
    /** The caller's request code: 0 adds an address, 1 edits the one given. */
    private int type;

    /**
     * The result arrives in the caller's onActivityResult under requestCode; a null address adds
     * a new one.
     */
    public static void start(Activity activity, AddressEntity.DataBean.AddrsBean address, int requestCode) {
        Intent intent = new Intent(activity, AddressQRorEdtActivity.class);
        intent.putExtra(EditAddrActivity.ADDRESSBEAN, address);
        intent.putExtra(EditAddrActivity.TYPE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_address_qr_or_edit;
    }

    @Override
    protected void initData() {
        address = (AddressEntity.DataBean.AddrsBean) getIntent().getSerializableExtra(EditAddrActivity.ADDRESSBEAN);
        type = getIntent().getIntExtra(EditAddrActivity.TYPE, 0);
        findViewById(R.id.bn_qrcode).setOnClickListener(this);
        findViewById(R.id.bn_edit).setOnClickListener(this);
        findViewById(R.id.bn_edit).requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_qrcode:
                AddressQRcodeDialog dialog = new AddressQRcodeDialog();
                dialog.setArguments(new Bundle());
                dialog.setOnDismissListening(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                dialog.showAllowingLoss(getSupportFragmentManager(), "address_qrcode");
                break;
            case R.id.bn_edit:
                if (address == null) {
                    EditAddrActivity.toEditAddrActivity(this, null, null, null, null, type, null);
                } else {
                    EditAddrActivity.toEditAddrActivity(this, String.valueOf(address.getId()), address.getToname(),
                            address.getPhone(), address.getAddr(), type, address);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
