/*
 * Connects ActCenterActivity to its layout: the constructor looks up the activity grid and the
 * focus highlight view and stores them in the target's fields, and unbind clears both and releases
 * the target.
 */
package com.talrera.module.myinfo.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrera.wawaji.mitv.R;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

public class ActCenterActivity_ViewBinding implements Unbinder {
	private ActCenterActivity target;

	@UiThread
	public ActCenterActivity_ViewBinding(ActCenterActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type.
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ac_list, "field 'mRecyclerView'", RecyclerViewTV.class);
		target.mainUpView = Utils.findRequiredViewAsType(source, R.id.mainUpView, "field 'mainUpView'", MainUpView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActCenterActivity target = this.target;
		// unbind may run only once; the cleared target makes any later call throw.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mainUpView = null;
	}
}
