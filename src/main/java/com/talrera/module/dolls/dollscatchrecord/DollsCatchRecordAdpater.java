/*
 * Binds each catch record to a list row: the avatar image, a time relative to now, and the
 * nickname. BaseQuickAdapter calls convert for every row, which hands the work to bindRecord.
 */
package com.talrera.module.dolls.dollscatchrecord;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrera.util.TransitionTime;
import com.talrera.util.image.ImageUtil;
import com.talrera.wawaji.mitv.R;

import java.util.List;

public class DollsCatchRecordAdpater extends BaseQuickAdapter<DollsCatchRecordEntity.CatchRecords, BaseViewHolder> {
	private TransitionTime transitionTime;

	public DollsCatchRecordAdpater(@LayoutRes int layoutResId, @Nullable List<DollsCatchRecordEntity.CatchRecords> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, DollsCatchRecordEntity.CatchRecords item) {
		bindRecord(helper, item);
	}

	protected void bindRecord(BaseViewHolder helper, DollsCatchRecordEntity.CatchRecords records) {
		// A null or empty avatar falls back to a bundled drawable, so every row loads some image
		// into its avatar view.
		if (TextUtils.isEmpty(records.avatar)) {
			ImageUtil.loadImg((ImageView) helper.getView(R.id.iv_avatar), Integer.valueOf(R.drawable.ww_morentouxiang));
		} else {
			ImageUtil.loadImg((ImageView) helper.getView(R.id.iv_avatar), records.avatar);
		}
		// A new TransitionTime anchored at the current clock is built for each row, so the shown
		// distance is measured from the moment that row binds; the field only ever holds the
		// latest one.
		transitionTime = new TransitionTime(System.currentTimeMillis());
		helper.setText(R.id.tv_catch_time, transitionTime.twoDateDistanceOfDay(records.time));
		helper.setText(R.id.tv_nick, records.nick);
	}

}
