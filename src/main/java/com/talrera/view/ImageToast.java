/*
 * Shows a centred toast built from the toast_sign layout, with a count line and an optional VIP
 * count line, each prefixed with x. Creating one through either makeText also shows it at once.
 */
package com.talrera.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrera.wawaji.mitv.R;

public class ImageToast {

	private Toast mToast;

	private ImageToast(Context context, CharSequence text, CharSequence textVip, int duration) {

		View v = LayoutInflater.from(context).inflate(R.layout.toast_sign, null);

		LinearLayout llVip = (LinearLayout) v.findViewById(R.id.ll_vip);

		TextView textView = (TextView) v.findViewById(R.id.tv_count);
		textView.setText("x" + text);

		TextView textViewVip = (TextView) v.findViewById(R.id.tv_count_vip);

		// TextUtils.isEmpty treats null as empty, so the single-text makeText always hides the VIP
		// row.
		if(TextUtils.isEmpty(textVip)){
			llVip.setVisibility(View.GONE);
		}else{
			llVip.setVisibility(View.VISIBLE);
			textViewVip.setText("x" + textVip);
		}

		mToast = new Toast(context);
		mToast.setDuration(duration);
		setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(v);

		// The toast is shown from the constructor, so calling show() on the returned object
		// displays it again.
		show();
	}


	public static ImageToast makeText(Context context, CharSequence text, int duration) {
		return new ImageToast(context, text, null, duration);
	}

	public static ImageToast makeText(Context context, CharSequence text, CharSequence textVip, int duration) {
		return new ImageToast(context, text, textVip, duration);
	}

	public void show() {
		if (mToast != null) {
			mToast.show();
		}
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		if (mToast != null) {
			mToast.setGravity(gravity, xOffset, yOffset);
		}
	}
}
