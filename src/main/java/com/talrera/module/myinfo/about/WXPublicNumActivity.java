/*
 * Shows a QR code image and saves a copy of it on a long press: the view is drawn into a new
 * bitmap, which is written out as a PNG, and a toast reports the result.
 */
package com.talrera.module.myinfo.about;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talrera.module.base.BaseActivity;
import com.talrera.util.FileUtil;
import com.talrera.util.ToastUtils2;
import com.talrera.view.TitleBar;
import com.talrera.wawaji.mitv.R;

import java.io.File;

public class WXPublicNumActivity extends BaseActivity {
	@BindView(R.id.iv_qrcode)
	ImageView mIvQrcode;
	@BindView(R.id.titlebar)
	TitleBar mTitlebar;

	@Override
	protected int getContentView() {
		return R.layout.activity_wxpublic_num;
	}

	@Override
	protected void initData() {
		mTitlebar.setTitle(getResources().getString(R.string.wx_public_number));

		mIvQrcode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {

				// The bitmap matches the ImageView's current size, so the saved file holds exactly
				// what is drawn on screen, scaling included.
				Bitmap qrcode = Bitmap.createBitmap(mIvQrcode.getWidth(), mIvQrcode.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(qrcode);
				view.draw(canvas);
				// A null path means the save failed.
				String file = FileUtil.saveBitmap(WXPublicNumActivity.this, qrcode, Bitmap.CompressFormat.PNG);
				if (file != null) {
					ToastUtils2.showToast(WXPublicNumActivity.this, R.string.save_success);
				} else {
					ToastUtils2.showToast(WXPublicNumActivity.this, R.string.save_fail);
				}
				// Returning true consumes the long press, so no click is fired after it.
				return true;
			}
		});
	}
}
