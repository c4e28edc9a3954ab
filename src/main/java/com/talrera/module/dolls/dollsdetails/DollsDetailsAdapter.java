/*
 * Shows a doll's detail images as a vertical list with one image per URL. Each image is sized to a
 * fixed ratio of the screen width.
 */
package com.talrera.module.dolls.dollsdetails;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.module.app.App;
import com.talrera.util.ALDisplayMetricsManager;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class DollsDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	public DollsDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		bindImage(helper, item);
	}

	protected void bindImage(BaseViewHolder helper, String url) {

		// A null or empty URL is skipped, which leaves the row's image view as it was.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageView ivDetail = helper.getView(R.id.iv_doll_detail);
		ViewGroup.LayoutParams lp = ivDetail.getLayoutParams();
		// Height is (screen width − 20dp) × 47 / 71 in integer math, with the multiply done before
		// the divide. For example, a 1080px screen where 20dp converts to 60px gives 1020 × 47 /
		// 71 = 675.
		lp.height = (ALDisplayMetricsManager.getScreenWidth(App.mContext) - ALDisplayMetricsManager.dip2px(App.mContext,
				20.0f)) * 47 / 71;
		ivDetail.setLayoutParams(lp);
		ImageUtil.loadImg((ImageView) helper.getView(R.id.iv_doll_detail), url);
	}

}
