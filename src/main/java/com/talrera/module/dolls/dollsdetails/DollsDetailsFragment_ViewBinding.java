/*
 * Binds and releases the fragment's RecyclerView field. The constructor looks up the view by id
 * and fails if it is missing or of another type, and unbind clears the field.
 */
package com.talrera.module.dolls.dollsdetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.talrera.wawaji.mitv.R;

public class DollsDetailsFragment_ViewBinding implements Unbinder {
	private DollsDetailsFragment target;

	@UiThread
	public DollsDetailsFragment_ViewBinding(DollsDetailsFragment target, View source) {
		this.target = target;

		target.rvDollDetail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_doll_detail, "field 'rvDollDetail'",
				RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DollsDetailsFragment target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rvDollDetail = null;
	}
}
